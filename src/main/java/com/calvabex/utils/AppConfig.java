/*
 * Holds the app's remote configuration in one preferences file and a static cache. readFromJson
 * wipes the file and stores every top-level key of the given JSON as a trimmed string. It then
 * adds derived entries: the color as an int, login URLs, privacy flags and the Android Auto URL.
 * It also passes the capped push-topic config to FCMTopicManager and clears saved user sections
 * when timeline or myhome are absent. init copies the stored values into static fields that the
 * getters return without touching preferences again. Until init runs those fields hold null, 0 or
 * false, and readFromJson calls init itself after its final commit.
 */
package com.calvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calvabex.androidautodataloader.businessmodel.AndroidAutoDataLoader;
import com.calvabex.fcm.FCMTopicManager;
import com.calvabex.mflib_common.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class AppConfig {

    /**
     * Name of the single preferences file that readFromJson rewrites, init reads and setPaperName
     * updates; changing it leaves values stored under the old name unread.
     */
    public final static String PREF_ID = "WHIZ_APP_PREFS";

    /**
     * Replaces the stored configuration with the contents of json and then refreshes the static
     * cache. getString yields nested objects as their JSON text, so each section below re-parses
     * its value with new JSONObject. Each optional section has its own try block, so a malformed
     * section is logged and skipped while the rest still get saved.
     */
    public static boolean readFromJson(Context context,@NonNull JSONObject json) {
        Iterator<String> keysIterator = json.keys();
        boolean returnVal=false;
        if (keysIterator != null) {
            // A missing or JSON-null push config clears the topic list by passing null to
            // FCMTopicManager.
            if(json.isNull("push_notification")){
                FCMTopicManager.processNewTopics(null);
            }else {
                // check the tag length
                String push = json.optString("push_notification").trim();
                // A push_notification value that is only whitespace is treated the same as a
                // missing one.
                if(push.length()==0){
                    FCMTopicManager.processNewTopics(null);
                }else {
                    // If the value is not a JSON object, the exception is logged and the raw
                    // trimmed text is still passed on below.
                    try {
                        JSONObject pushObj = new JSONObject(push);
                        JSONArray tags = pushObj.optJSONArray("tags");
                        if(tags!=null && tags.length()>0){
                            // maxTags defaults to -1 when absent, which fails the test below and
                            // leaves the tag list untouched.
                            int max = pushObj.optInt("maxTags",-1);

                            // Tags are dropped from the end until maxTags minus one remain: five
                            // tags with maxTags 3 keep the first two, and maxTags 1 removes all of
                            // them. push is rebuilt from the edited object only in this branch, so
                            // without a positive maxTags the original text is passed on.
                            if(max>0){
                                max--;// cap at one less than maxTags
                                while(tags.length()>max){
                                    tags.remove(tags.length()-1);
                                }
                                push = pushObj.toString();
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                FCMTopicManager.processNewTopics(push);
            }

            SharedPreferences preferences = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Clearing and committing first makes the stored set match this json. Keys absent from
            // it, including derived ones like login_url or EnableCCPA, do not carry over from an
            // earlier config.
            editor.clear().commit();
            // Stores every top-level key as a trimmed string; a key whose getString fails is
            // logged and skipped without stopping the loop.
            while (keysIterator.hasNext()) {
                try {
                    String key = keysIterator.next();
                    String val = json.getString(key);
                    // check the tags array in push config
                    if(key.equals("push_notification")){
                        try{
                            JSONObject pushObj = new JSONObject(val);
                            JSONArray tags = pushObj.optJSONArray("tags");
                            if(tags!=null && tags.length()>0){
                                // A missing maxTags becomes -1 - 1 = -2 here, which fails max>=0
                                // and keeps the tags; maxTags 3 gives max 2, so two tags remain.
                                int max = pushObj.optInt("maxTags",-1) - 1;// cap at one less than maxTags
                                if(max>=0){
                                    while(tags.length()>max){
                                        tags.remove(tags.length()-1);
                                    }
                                    val = pushObj.toString().trim();
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    editor.putString(key, val.trim());

                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }

            // parsed color, or the default scheme when missing
            int iscolor = 0;
            // iscolor records whether parsing succeeded; both values are reset in the catch, so a
            // bad string falls back to the default color resource.
            int parsedColor = 0;
            String val = "";
            if( !json.isNull("ios_colorscheme")){
                try {
                    val = json.getString("ios_colorscheme");
                    // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
                    // IllegalArgumentException for text it cannot read; for example "#FF0000"
                    // gives an opaque red ARGB int.
                    parsedColor = Color.parseColor(val);
                    iscolor = 1;
                }catch(JSONException | IllegalArgumentException | IndexOutOfBoundsException err){
                    err.printStackTrace();
                    iscolor = 0;
                    parsedColor = 0;
                }
            }
            int colorscheme;
            if(iscolor == 0){
                colorscheme = context.getColor(R.color.defaultColorScheme);
            }else{
                colorscheme = parsedColor;
            }
            // This int put replaces, in the same editor, the string the key loop wrote under
            // ios_colorscheme, so the committed value is always an int.
            editor.putInt("ios_colorscheme", colorscheme);

            // The key loop has already stored a non-empty paper_name; this only fills in the app
            // name resource when the config has none or an empty one.
            if (json.isNull("paper_name") || TextUtils.isEmpty(json.optString("paper_name"))) {
                editor.putString("paper_name", context.getString(R.string.appName));
            }

            // The login type decides which URLs are stored. whiz stores login_url, piano stores
            // authentication_url and authorization_url, and auth0 stores authorization_url. Any
            // other type stores only login_type. A missing URL field throws, but the login_type
            // already put in the editor is still committed below.
            if( !json.isNull("login")){
                try {
                    String data = json.getString("login");
                    if ( !TextUtils.isEmpty(data)) {
                        JSONObject login = new JSONObject(data);
                        String type = login.getString("type");
                        editor.putString("login_type", type);
                        if (type.equals("whiz")) {
                            editor.putString("login_url", login.getString("login_url"));
                        }else if (type.equals("piano")) {
                            editor.putString("authentication_url", login.getString("authentication_url"));
                            editor.putString("authorization_url", login.getString("authorization_url"));
                        }else if (type.equals("auth0")) {
                            editor.putString("authorization_url", login.getString("authorization_url"));
                        }
                    } else{
                        editor.remove("login");
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            // CCPA settings are stored only when ccpa_display is exactly the text "1". Any other
            // value leaves EnableCCPA, ManagePrivacy and the disabled flags unwritten after the
            // clear, and readBoolean then reads them as false.
            if( !json.isNull("ccpa")){
                try {
                    String data =json.getString("ccpa");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject ccpaObj = new JSONObject(data);
                        if(ccpaObj.has("ccpa_display") && ccpaObj.getString("ccpa_display").equals("1")){
                            editor.putString("ccpa_display", ccpaObj.getString("ccpa_display"));
                            editor.putBoolean("EnableCCPA", true);
                            if (ccpaObj.has("ccpa_email")) {
                                editor.putString("ccpa_email", ccpaObj.getString("ccpa_email"));
                            }
                            if (ccpaObj.has("ccpa_detector_url")) {
                                editor.putString("ccpa_detector_url", ccpaObj.getString("ccpa_detector_url"));
                            }
                            if (ccpaObj.has("ccpa_data_url")) {
                                editor.putString("ccpa_data_url",ccpaObj.getString("ccpa_data_url"));
                            }
                            if(ccpaObj.has("manage_privacy")&& ccpaObj.getString("manage_privacy").equals("1")){
                                editor.putBoolean("ManagePrivacy", true);
                            }
                            // These four flags are written as false whenever CCPA display is on,
                            // so the matching is…Disabled getters return false after init.
                            editor.putBoolean("AnalyticsDisabled", false);
                            editor.putBoolean("PushDisabled", false);
                            editor.putBoolean("CrashlyticsDisabled", false);
                            editor.putBoolean("BlueConicDisabled", false);
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            // A non-empty carplay object with feed_url stores that URL as android_auto_url and
            // starts a fetch through Utils.fetchAndroidAutoData. An empty carplay value stores an
            // empty URL and deletes data held by AndroidAutoDataLoader. An object without feed_url
            // stores no URL and leaves loaded data alone.
            if( !json.isNull("carplay")){
                try{
                    String data = json.optString("carplay");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject carplayObj = new JSONObject(data);
                        if(carplayObj.has("feed_url")){
                            data = carplayObj.getString("feed_url");
                            editor.putString("android_auto_url",data);
                            Utils.fetchAndroidAutoData(data);
                        }
                    }else{
                        editor.putString("android_auto_url","");
                        new AndroidAutoDataLoader(context).deleteData(context);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // A ticker object with no url, or with height 0 (optInt also gives 0 when height is
            // missing), has its ticker entry removed through the editor. Otherwise the raw string
            // written by the key loop stays as the ticker config.
            if( !json.isNull("ticker")){
                try {
                    String data = json.optString("ticker");
                    if (data != null && data.length() > 0) {
                        JSONObject tickerObj = new JSONObject(data);
                        String url = tickerObj.optString("url");
                        int height = tickerObj.optInt("height");
                        if (TextUtils.isEmpty(url) || height == 0) {
                            editor.remove("ticker");
                        }// otherwise keep what you have
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // Everything since the clear lives only in the editor until this commit, so init has
            // to come after it to cache the new values.
            editor.commit();
            //locally cache app config items
            init(context);

            try {
                // A missing or empty timeline clears the user's saved sections through UserPrefs;
                // a present timeline leaves them as they are.
                if (json.isNull("timeline") || TextUtils.isEmpty(json.getString("timeline"))) {
                    UserPrefs.clearUserSections();
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
            try{
                // Likewise, a missing or empty myhome resets the saved home section ids to null.
                if (json.isNull("myhome") || TextUtils.isEmpty(json.getString("myhome"))) {
                    UserPrefs.setMyHomeUserSectionIds(null);
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }


        }
        return returnVal;

    }

    /**
     * Reads a flag that may have been stored as a boolean, a string or an int. Boolean true gives
     * true. The string "1" gives true, while "true" or "0" give false. When getString also fails,
     * the int is read and any value above 0, such as 2, gives true. A missing key gives false.
     */
    private static boolean readBoolean(@NonNull SharedPreferences preferences, String key) {
        boolean result = false;
        try {
            result = preferences.getBoolean(key, false);
        } catch (ClassCastException err) {
            String val = null;
            try {
                val = preferences.getString(key, null);
            } catch (Exception ex) {
                ex.printStackTrace();
                int i = preferences.getInt(key, 0);
                if (i > 0) {
                    result = true;
                }
            }
            if (val != null) {
                if (val.equals("1")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Reads an int that may have been stored as text. An int value is returned directly. A string
     * such as "12" is parsed to 12, while text that is not a whole number, such as "abc", is
     * logged and gives 0. A missing key gives 0.
     */
    private static int readInt(@NonNull SharedPreferences preferences, String key) {
        int result = 0;
        try {
            result = preferences.getInt(key, 0);

        } catch (ClassCastException err) {
            String val = preferences.getString(key, null);
            if (val != null) {
                try {
                    result = Integer.parseInt(val);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /// System preference variables
    private static String push_notification;
    /**
     * Static cache of the preferences, assigned only in init and, for paper_name, in setPaperName;
     * until init runs each field keeps its Java default of null, 0 or false.
     */
    private static int photos_per_ad;
    private static String banner_adcode;
    private static String paper_name;
    private static String about_text;
    private static String publication_wsm_name;
    private static String publisher_website;
    private static String feedback_email;
    private static String terms_conditions_url;
    private static String privacy_policy_url;
    private static String zipcode;
    private static String login_stub_code;
    private static String auth_stub_code;
    private static String weather_url;
    private static String login_url;
    private static String login_type;
    private static String authentication_url;
    private static String authorization_url;
    private static String timezone;
    private static String copyright;
    private static String google_analytics_key_android;
    private static String google_analytics_key_rollup;
    private static String isay_email;
    private static String isay_title;
    private static String search_url;
    private static boolean android_inapp_parsing;
    private static String paymeter_config_android;
    /**
     * Holds a packed ARGB color int as written by readFromJson, either parsed from the config or
     * taken from the default color resource.
     */
    private static int ios_colorscheme;
    private static String phone_dfp_banner;
    private static String phone_dfp_fullpage;
    private static String dfp_fullpage_portrait;
    private static String dfp_foreground;
    private static int foreground_time_limit;
    /**
     * init assigns this only when MFApp.isPhone() is true, so on other devices it stays null.
     */
    private static String native_ads;
    private static String banner_ads;
    private static String interstitial_ads;
    private static String breakingnews_url;
    private static boolean offline_mode_enabled;
    private static String live_video_url;
    private static String alerts_table_url;
    private static String video_ads;
    private static String breakingnews_product_code;
    private static String timeline;
    private static String search_product_code;
    private static String forgot_password_url;
    private static String login_help_url;
    private static String faq_url;
    private static String inapp_params;
    private static String user_consent_screen;
    private static String myhome;
    private static String extra;
    private static boolean enable_ccpa;
    private static boolean manage_privacy;
    private static boolean analytics_disabled;
    private static boolean crashlytics_disabled;
    private static boolean push_disabled;
    private static boolean blueconic_disabled;
    private static String ccpa_email;
    private static String ccpa_detector_url;
    private static String ccpa_data_url;
    private static String android_auto_url;
    /**
     * Filled from the fullpage_adcode preference rather than from a key named after the field.
     */
    private static String debug_extra;
    private static String ticker;
    /**
     * Raw text of the geofence preference, which may be a JSON object; getGeofenceUrl extracts its
     * url field.
     */
    private static String geofence_url;
    private static String comScore;


    /**
     * Copies the stored configuration into the static fields and must run again after the
     * preferences change, as readFromJson does after its final commit. Absent keys give null for
     * strings and an empty string for login_type. Keys read through readInt and readBoolean give 0
     * or false.
     */
    public static void init(@NonNull Context context) {
        Log.d("MF","AppConfig.init()");
        SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);

        push_notification = pref.getString("push_notification", null);

        photos_per_ad = readInt(pref, "photos_per_ad");

        // Phones read banner_adcode and other devices read ipad_banner_adcode. The DFP ad lookups
        // below use the same phone/ipad split, so the two device kinds read different entries from
        // the same file.
        banner_adcode = pref.getString(MFApp.isPhone() ? "banner_adcode" : "ipad_banner_adcode", null);

        paper_name = pref.getString("paper_name",
                null);

        about_text = pref.getString("about_text", null);
        publication_wsm_name = pref.getString("publication_wsm_name", null);
        publisher_website = pref.getString("publisher_website", null);
        feedback_email = pref.getString("feedback_email", null);
        terms_conditions_url = pref.getString("terms_conditions_url", null);
        privacy_policy_url = pref.getString("privacy_policy_url", null);
        zipcode = pref.getString("zipcode", null);
        login_stub_code = pref.getString("login_stub_code", null);
        auth_stub_code = pref.getString("auth_stub_code", null);
        weather_url = pref.getString("weather_url", null);
        login_url = pref.getString("login_url", null);
        login_type = pref.getString("login_type", "");
        authentication_url = pref.getString("authentication_url", null);
        authorization_url = pref.getString("authorization_url", null);
        timezone = pref.getString("timezone", null);
        copyright = pref.getString("copyright", null);

        google_analytics_key_android = pref.getString("google_analytics_key_android", null);
        google_analytics_key_rollup = pref.getString("google_analytics_key_rollup", null);

        isay_email = pref.getString("isay_email", null);
        isay_title = pref.getString("isay_title", null);
        search_url = pref.getString("search_url", null);
        search_product_code = pref.getString("search_product_code", null);

        android_inapp_parsing = readBoolean(pref, "android_inapp_parsing");

        paymeter_config_android = pref.getString("paymeter_config_android", null);
        if(paymeter_config_android!=null){
            paymeter_config_android = paymeter_config_android.trim();
        }

        // readInt accepts both the int that readFromJson writes and a value stored as text.
        ios_colorscheme = readInt(pref, "ios_colorscheme");

        phone_dfp_banner = pref.getString(MFApp.isPhone() ? "phone_dfp_banner" : "ipad_dfp_banner", null);
        phone_dfp_fullpage = pref.getString(MFApp.isPhone() ? "phone_dfp_fullpage" : "ipad_dfp_fullpage_landscape", null);
        dfp_fullpage_portrait = pref.getString(MFApp.isPhone() ? "dfp_fullpage_portrait" : "ipad_dfp_fullpage_portrait", null);
        dfp_foreground = pref.getString("dfp_foreground", null);
        foreground_time_limit = readInt(pref, "foreground_time_limit");

        if (MFApp.isPhone()) {
            native_ads = pref.getString("native_ads", null);
        }
        banner_ads = pref.getString("banner_ads", null);
        interstitial_ads = pref.getString("interstitial_ads", null);

        breakingnews_url = pref.getString("breakingnews_url", null);
        offline_mode_enabled = readBoolean(pref, "offline_mode_enabled");
        live_video_url = pref.getString("live_video_url", null);
        alerts_table_url = pref.getString("alerts_table_url", null);

        video_ads = pref.getString("video_ads", null);

        breakingnews_product_code = pref.getString("breakingnews_product_code", null);
        timeline = pref.getString("timeline", null);

        forgot_password_url = pref.getString("forgot_password_url", null);
        login_help_url = pref.getString("login_help_url", null);
        faq_url = pref.getString("faq_url", null);
        inapp_params = pref.getString("inapp_params", null);
        user_consent_screen = pref.getString("user_consent_screen", null);
        myhome = pref.getString("myhome",null);
        extra = pref.getString("extra",null);

        enable_ccpa = readBoolean(pref, "EnableCCPA");
        manage_privacy = readBoolean(pref, "ManagePrivacy");

        analytics_disabled = readBoolean(pref, "AnalyticsDisabled");
        crashlytics_disabled = readBoolean(pref, "CrashlyticsDisabled");
        push_disabled = readBoolean(pref, "PushDisabled");
        blueconic_disabled = readBoolean(pref,"BlueConicDisabled");

        ccpa_email = pref.getString("ccpa_email",null);
        ccpa_detector_url = pref.getString("ccpa_detector_url",null);
        ccpa_data_url = pref.getString("ccpa_data_url",null);
        android_auto_url = pref.getString("android_auto_url",null);
        ticker = pref.getString("ticker",null);
        // The preference keys geofence and comscore differ from the field names they fill.
        geofence_url = pref.getString("geofence",null);
        comScore = pref.getString("comscore",null);

        debug_extra = pref.getString("fullpage_adcode",null);
    }

    public static String getPushNotificationConfig() {
        return push_notification;
    }
    public static int getPhotosPerAd() {
        return photos_per_ad;
    }
    public static String getBannerAdCode() {
        return banner_adcode;
    }
    public static String getPaperName() {
        return paper_name;
    }
    /**
     * Writes the name to the preferences file and to the cache together, so no init call is
     * needed. The next readFromJson clears the file and stores the config's paper_name, or the app
     * name resource when the config has none.
     */
    public static void setPaperName(@NonNull String paper_name) {
        SharedPreferences preferences = MFApp.getContext().getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("paper_name", paper_name);
        editor.commit();
        AppConfig.paper_name = paper_name;
    }
    public static String getAboutText() {
        return about_text;
    }
    public static String getPubWsmName() {
        return publication_wsm_name;
    }
    public static String getPublisherWebsite() {
        return publisher_website;
    }
    public static String getFeedbackEmail() {
        return feedback_email;
    }
    public static String getTermsConditionsUrl() {
        return terms_conditions_url;
    }
    public static String getPrivacyPolicyUrl() {
        return privacy_policy_url;
    }
    public static String getZipCode() {
        return zipcode;
    }
    public static String getLoginStubCode() {
        return login_stub_code;
    }
    public static String getAuthStubCode() {
        return auth_stub_code;
    }
    public static String getWeatherUrl() {
        return weather_url;
    }
    public static String getLoginUrl() {
        return login_url;
    }
    public static String getLoginType(){return login_type; }
    public static String getAuthenticationUrl() {
        return authentication_url;
    }
    public static String getAuthorizationUrl() {
        return authorization_url;
    }
    public static String getTimeZone() {
        return timezone;
    }
    public static String getCopyright() {
        return copyright;
    }
    public static String getGoogleAnalyticsKey() {
        return google_analytics_key_android;
    }
    public static String getGoogleAnalyticsKeyRollup() {
        return google_analytics_key_rollup;
    }
    public static String getISayEmail() {
        return isay_email;
    }
    public static String getISayTitle() {
        return isay_title;
    }
    public static String getSearchUrl() {
        return search_url;
    }

    public static String getSearchProductCode() {
        return search_product_code;
    }

    public static boolean useInAppParsing() {
        return android_inapp_parsing;
    }
    public static String getPaymeterConfig() {
        return paymeter_config_android;
    }

    public static int getAppColorScheme() {
        return ios_colorscheme;
    }

    public static String getDfpBannerAd() {
        return phone_dfp_banner;
    }

    public static String getDfpFullPageAdLandscape() {
        return phone_dfp_fullpage;
    }

    public static String getDfpFullPagePortraitAd() {
        return dfp_fullpage_portrait;
    }

    public static String getDfpForegroundAd() {
        return dfp_foreground;
    }

    public static int getForegroundTimeLimit() {
        return foreground_time_limit;
    }

    public static String getNativeAds() {
        return native_ads;
    }

    public static String getBannerAds() {
        return banner_ads;
    }

    public static String getInterstitialAds() {
        return interstitial_ads;
    }

    public static String getBreakingNewsUrl() {
        return breakingnews_url;
    }

    public static boolean isOfflineModeEnabled() {
        return offline_mode_enabled;
    }

    public static String getLiveVideoUrl() {
        return live_video_url;
    }

    public static String getAlertTableUrl() {
        return alerts_table_url;
    }

    public static String getVideoAdUrl() {
        return video_ads;
    }

    public static String getBreakingNewsProductCode() {
        return breakingnews_product_code;
    }

    public static String getTimeline() {
        return timeline;
    }

    public static String getForgotPasswordUrl() {
        return forgot_password_url;
    }

    public static String getLoginHelpUrl() {
        return login_help_url;
    }

    public static String getFaqUrl() {
        return faq_url;
    }

    public static String getIAPconfig() {
        return inapp_params;
    }

    public static String getUserConsentScreen() {
        return user_consent_screen;
    }

    public static String getMyHomeConfig() {
        return myhome;
    }

    public static String getExtra() {
        return extra;
    }

    public static String getDebugExtra() {
        return debug_extra;
    }

    public static boolean isCCPAEnabled() {
        return enable_ccpa;
    }

    public static boolean isManagePrivacyEnabled() {
        return manage_privacy;
    }

    public static boolean isAnalyticsDisabled() {
        return analytics_disabled;
    }
    public static boolean isCrashlyticsDisabled() {
        return crashlytics_disabled;
    }

    public static boolean isPushDisabled() {
        return push_disabled;
    }
    public static boolean isBlueConicDisabled() {
        return blueconic_disabled;
    }

    public static String getCcpaEmail() {
        return ccpa_email;
    }

    public static String getCcpaDetectorUrl() {
        return ccpa_detector_url;
    }

    public static String getCcpaDataUrl() {
        return ccpa_data_url;
    }

    public static String getAndroidAutoUrl() {
        return android_auto_url;
    }

    public static String getTicker() {
        return ticker;
    }

    /**
     * If the stored text parses as a JSON object, its url field is returned, or an empty string
     * when that field is missing. Any failure to parse returns the stored value as it is, for
     * example a plain URL string.
     */
    public static String getGeofenceUrl() {
        try{
            JSONObject geofence = new JSONObject(geofence_url);
            return geofence.optString("url");
        }catch (Exception e){
            return geofence_url;
        }
    }

    public static String getComScore() {
        return comScore;
    }
}
