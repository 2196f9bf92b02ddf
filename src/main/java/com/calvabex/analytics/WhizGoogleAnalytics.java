package com.calvabex.analytics;

import android.text.TextUtils;

import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Google Analytics events, sent to the configuration's tracking id. Nothing is sent while the
 * config disables analytics or names no tracking id.
 */
public class WhizGoogleAnalytics {

    private static Tracker tracker() {
        String trackingId = AppConfig.getGoogleAnalyticsKey();
        if (AppConfig.isAnalyticsDisabled() || TextUtils.isEmpty(trackingId)) return null;
        return GoogleAnalytics.getInstance(MFApp.getContext()).newTracker(trackingId);
    }

    public static void logEvent(String category, String action, String label) {
        Tracker tracker = tracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
        }
    }

    /**
     * A screen view of screenName; the section, title and URL go with it where given.
     */
    public static void logScreenView(String screenName, String sectionName, String title, String url) {
        Tracker tracker = tracker();
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .set("section", sectionName).set("title", title).set("url", url).build());
        }
    }
}
