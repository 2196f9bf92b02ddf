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
}
