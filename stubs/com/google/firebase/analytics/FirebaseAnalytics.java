// Stand-in for Firebase Analytics: the real SDK needs Google Play services and the app's Firebase
// project, and uploads to Google's servers, which these machines cannot reach and tests must not
// call. This one writes each event and user property to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.d("FirebaseAnalytics", name + "=" + value);
    }
}
