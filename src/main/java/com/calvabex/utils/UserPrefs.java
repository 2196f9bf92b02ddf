package com.calvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvabex.mflib_common.R;

/**
 * The user's own settings, kept in the private USER_PREFS store.
 */
public class UserPrefs {

    public final static String PREF_ID = "USER_PREFS";

    private static SharedPreferences prefs() {
        return MFApp.getContext().getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
    }

    public static void clearUserSections() {
        prefs().edit().remove("user_sections").apply();
    }

    /**
     * The ids of the sections that the user chose for My Home, a JSON array, or null.
     */
    public static String getMyHomeUserSectionIds() {
        return prefs().getString("myhome_user_section_ids", null);
    }

    /**
     * A null list of ids removes the stored one.
     */
    public static void setMyHomeUserSectionIds(String ids) {
        prefs().edit().putString("myhome_user_section_ids", ids).apply();
    }

    /**
     * The article text size as a WebView textZoom percentage, or 0 when never set.
     */
    public static int getFontSize() {
        return prefs().getInt("font_size", 0);
    }

    public static void setFontSize(int fontSize) {
        prefs().edit().putInt("font_size", fontSize).apply();
    }

    /**
     * The zip code whose weather the app shows, "" for the server's default location.
     */
    public static String getWeatherLocation() {
        return prefs().getString("weather_location", "");
    }

    public static void setWeatherLocation(String zipCode) {
        prefs().edit().putString("weather_location", zipCode).apply();
    }

    /**
     * Whether weather alerts are on (1) or off (0) for a location; on until turned off.
     */
    public static int getWeatherAlert(String zipCode) {
        return prefs().getInt("weather_alert_" + zipCode, 1);
    }

    public static void setWeatherAlert(String zipCode, int turnedOn) {
        prefs().edit().putInt("weather_alert_" + zipCode, turnedOn).apply();
    }

    /**
     * The first-run setup step to resume at; 3 once setup is done.
     */
    public static int getSetupPagePosition() {
        return prefs().getInt("setup_page_position", 0);
    }

    public static void setSetupPagePosition(int position) {
        prefs().edit().putInt("setup_page_position", position).apply();
    }

    public static boolean isCCPAAccpeted() {
        return prefs().getBoolean("ccpa_accepted", false);
    }

    public static void setIsCCPAAccepted(boolean accepted) {
        prefs().edit().putBoolean("ccpa_accepted", accepted).apply();
    }

    /**
     * R.integer.pushEnabled when push is on, 0 when off, R.integer.pushNotConfigured before the
     * user chose.
     */
    public static int getWhizPushEnabled() {
        return prefs().getInt("push_enabled", MFApp.getContext().getResources().getInteger(R.integer.pushNotConfigured));
    }

    public static void setWhizPushEnabled(int pushEnabled) {
        prefs().edit().putInt("push_enabled", pushEnabled).apply();
    }

    /**
     * 1 once push was first set up.
     */
    public static int getWhizPushEnabledFirstTime() {
        return prefs().getInt("push_enabled_first_time", 0);
    }

    public static void setWhizPushEnabledFirstTime(int firstTime) {
        prefs().edit().putInt("push_enabled_first_time", firstTime).apply();
    }

    /**
     * 1 when notifications play a sound.
     */
    public static int getWhizPushSoundEnabled() {
        return prefs().getInt("push_sound_enabled", 0);
    }

    public static void setWhizPushSoundEnabled(int soundEnabled) {
        prefs().edit().putInt("push_sound_enabled", soundEnabled).apply();
    }

    public static void setWhizPushVibrationEnabled(int vibrationEnabled) {
        prefs().edit().putInt("push_vibration_enabled", vibrationEnabled).apply();
    }

    public static boolean isLocationPermissionDialogShown() {
        return prefs().getBoolean("location_permission_dialog_shown", false);
    }

    public static void setLocationPermissionDialogShown() {
        prefs().edit().putBoolean("location_permission_dialog_shown", true).apply();
    }

    public static int getWhizPushVibrationEnabled() {
        return prefs().getInt("push_vibration_enabled", 0);
    }

    public static boolean isAuth0LoggedIn() {
        return prefs().getBoolean("auth0_logged_in", false);
    }

    public static void setAuth0LoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean("auth0_logged_in", loggedIn).apply();
    }

    /**
     * Whether the user accepted the consent text of the configuration's user_consent_screen.
     */
    public static boolean isUserConsentAccepted() {
        return prefs().getBoolean("user_consent_accepted", false);
    }
}
