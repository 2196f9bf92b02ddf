package com.calvabex.debugutils;

import android.util.Log;

/**
 * Debug events, written to the log: a name and its key and value pairs.
 */
public class WhizDebugAnalytics {

    public static void logEvent(String name, String... keysAndValues) {
        StringBuilder event = new StringBuilder(name);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            event.append(' ').append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
        }
        Log.d("WhizDebugAnalytics", event.toString());
    }
}
