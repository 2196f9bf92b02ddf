package com.calvabex.analytics;

import android.text.TextUtils;

import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Google Analytics events, sent to the configuration's tracking id. Nothing is sent while the
 * config disables analytics or names no tracking id.
 */
public class WhizGoogleAnalytics {

    public static void logEvent(String category, String action, String label) {
        String trackingId = AppConfig.getGoogleAnalyticsKey();
        if (AppConfig.isAnalyticsDisabled() || TextUtils.isEmpty(trackingId)) return;
        GoogleAnalytics.getInstance(MFApp.getContext()).newTracker(trackingId)
                .send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
    }
}
