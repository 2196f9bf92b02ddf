package com.calvabex.analytics;

/**
 * The app's own analytics events (category, action and label), sent as Firebase events named by
 * their category.
 */
public class Analytics {

    public static void logEvent(String category, String action, String label) {
        FBAnalytics.logEvent(new FBAnalytics.EventBuilder(category.replace(' ', '_'))
                .add("action", action)
                .add("label", label)
                .build());
    }
}
