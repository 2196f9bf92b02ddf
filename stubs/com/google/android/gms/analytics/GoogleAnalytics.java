// Stand-in for Google Analytics (play-services-analytics): the real SDK needs Google Play services
// and sends its hits to Google's servers, which these machines cannot reach and tests must not
// call. Its trackers write each hit to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
