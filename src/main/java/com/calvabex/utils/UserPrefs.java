package com.calvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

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
}
