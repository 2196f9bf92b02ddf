// Stand-in for the app's BlueConic events: BlueConic's SDK is not served, so they go to the log.
package com.calvabex.analytics;

import android.app.Activity;
import android.util.Log;

public class Blueconic {

    public static void LogCustomEvent(String name, String value) {
        Log.d("Blueconic", name + " " + value);
    }

    public static void onLoginSuccess(Activity activity) {
        Log.d("Blueconic", "login");
    }
}
