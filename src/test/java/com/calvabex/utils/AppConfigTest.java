/*
 * Checks how AppConfig.readFromJson turns a config JSON object into stored settings and side
 * effects. The cases cover trimmed strings; resource fallbacks for an empty paper name or an
 * unparsable colour; login URLs per login type; CCPA settings gated on ccpa_display; dropping an
 * incomplete ticker; capping push tags and subscribing their FCM topics; and fetching a carplay
 * feed into AudioDataPrefs. Each read replaces the whole config, so a key missing from a later
 * read comes back null. The carplay feed is served by a MockWebServer, which tearDown shuts down.
 */
package com.calvabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvabex.androidautodataloader.businessmodel.AudioDataPrefs;
import com.calvabex.fcm.FCMTopicManager;
import com.calvabex.mflib_common.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fresh server for each test instance; it is only started when url() is first called, in the
     * carplay test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void read(String json) throws Exception {
        AppConfig.readFromJson(context, new JSONObject(json));
    }

    @Test
    public void storesTrimmedStringsAndFallsBackForPaperNameAndColour() throws Exception {
        // Surrounding spaces are trimmed from the weather URL, an empty paper_name falls back to
        // the appName string, and six hex digits come back with full alpha as 0xFF102030.
        read("{\"weather_url\":\"  http://localhost/weather  \",\"paper_name\":\"\",\"ios_colorscheme\":\"#102030\"}");
        assertEquals("http://localhost/weather", AppConfig.getWeatherUrl());
        assertEquals(context.getString(R.string.appName), AppConfig.getPaperName());
        assertEquals(0xFF102030, AppConfig.getAppColorScheme());

        // An unparsable colour falls back to the defaultColorScheme resource, and so does an empty
        // colour string two reads later.
        read("{\"paper_name\":\"Daily\",\"ios_colorscheme\":\"not a colour\"}");
        assertEquals("Daily", AppConfig.getPaperName());
        assertEquals(context.getColor(R.color.defaultColorScheme), AppConfig.getAppColorScheme());
        assertNull("a key absent from the new config is gone", AppConfig.getWeatherUrl());
        read("{\"ios_colorscheme\":\"\"}");
        assertEquals(context.getColor(R.color.defaultColorScheme), AppConfig.getAppColorScheme());
    }

    @Test
    public void eachLoginTypeKeepsItsUrls() throws Exception {
        // Each login type keeps only its own keys: whiz keeps login_url, piano keeps both
        // authentication and authorization URLs, and auth0 keeps only authorization. After the
        // auth0 read, piano's authentication URL is gone.
        read("{\"login\":{\"type\":\"whiz\",\"login_url\":\"http://l\"}}");
        assertEquals("whiz", AppConfig.getLoginType());
        assertEquals("http://l", AppConfig.getLoginUrl());

        read("{\"login\":{\"type\":\"piano\",\"authentication_url\":\"http://a\",\"authorization_url\":\"http://z\"}}");
        assertEquals("http://a", AppConfig.getAuthenticationUrl());
        assertEquals("http://z", AppConfig.getAuthorizationUrl());

        read("{\"login\":{\"type\":\"auth0\",\"authorization_url\":\"http://z0\"}}");
        assertEquals("auth0", AppConfig.getLoginType());
        assertNull(AppConfig.getAuthenticationUrl());
        assertEquals("http://z0", AppConfig.getAuthorizationUrl());
    }

    @Test
    public void ccpaOnlyWithDisplayOne() throws Exception {
        // With ccpa_display "0", CCPA is off and its email is dropped too. With "1", the email is
        // kept, manage_privacy "1" turns on privacy management, and analytics stay enabled when no
        // key says otherwise.
        read("{\"ccpa\":{\"ccpa_display\":\"0\",\"ccpa_email\":\"p@x\"}}");
        assertFalse(AppConfig.isCCPAEnabled());
        assertNull(AppConfig.getCcpaEmail());

        read("{\"ccpa\":{\"ccpa_display\":\"1\",\"ccpa_email\":\"p@x\",\"manage_privacy\":\"1\"}}");
        assertTrue(AppConfig.isCCPAEnabled());
        assertTrue(AppConfig.isManagePrivacyEnabled());
        assertEquals("p@x", AppConfig.getCcpaEmail());
        assertFalse(AppConfig.isAnalyticsDisabled());
    }

    @Test
    public void carplayFetchesTheFeedAndAnEmptyOneClearsIt() throws Exception {
        // The queued body is the only response; its title "Car" is what is expected to be saved.
        server.enqueue(new MockResponse().setBody("{\"title\":\"Car\",\"items\":[]}"));
        String feed = server.url("/auto/feed.json").toString();
        read("{\"carplay\":{\"feed_url\":\"" + feed + "\"}}");
        assertEquals(feed, AppConfig.getAndroidAutoUrl());
        // Waits up to 5 s for the request, which shows that reading the config itself fetches the
        // feed at its path.
        assertEquals("/auto/feed.json", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The feed is saved at some point after the request, not during readFromJson, so the test
        // polls every 20 ms for up to 5 s before asserting. After a timeout, the null result fails
        // at the next line.
        long until = System.currentTimeMillis() + 5000;
        while (AudioDataPrefs.INSTANCE.getSavedAudioData(context) == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals("Car", AudioDataPrefs.INSTANCE.getSavedAudioData(context).getTitle());

        // An empty string for carplay sets the URL to "" and removes the saved audio data.
        read("{\"carplay\":\"\"}");
        assertEquals("", AppConfig.getAndroidAutoUrl());
        assertNull(AudioDataPrefs.INSTANCE.getSavedAudioData(context));
    }

    @Test
    public void incompleteTickerIsRemoved() throws Exception {
        // A ticker without a height is dropped entirely, so getTicker gives null. With height 40
        // it is kept as a JSON string.
        read("{\"ticker\":{\"url\":\"http://t\"}}");
        assertNull(AppConfig.getTicker());
        read("{\"ticker\":{\"url\":\"http://t\",\"height\":40}}");
        assertEquals(40, new JSONObject(AppConfig.getTicker()).getInt("height"));
    }

    @Test
    public void tagsAreCappedBelowMaxTagsAndSubscribed() throws Exception {
        // With maxTags 3 and four tags, only the first two, "a" and "b", are kept, and exactly
        // those are saved as subscribed topics in FCMTopicManager's preferences.
        read("{\"push_notification\":{\"maxTags\":3,\"tags\":[\"a\",\"b\",\"c\",\"d\"]}}");
        JSONArray tags = new JSONObject(AppConfig.getPushNotificationConfig()).getJSONArray("tags");
        assertEquals(2, tags.length());
        Set<String> topics = context.getSharedPreferences(FCMTopicManager.PREF_ID, Context.MODE_PRIVATE)
                .getStringSet("topics", null);
        assertEquals(Set.of("a", "b"), topics);

        // An empty push_notification entry leaves the saved topic set empty rather than absent.
        read("{\"push_notification\":\"\"}");
        assertTrue(context.getSharedPreferences(FCMTopicManager.PREF_ID, Context.MODE_PRIVATE)
                .getStringSet("topics", null).isEmpty());
    }
}
