/*
 * Builds Firebase Analytics events as a name plus a Bundle of string parameters and logs them; it
 * also sets a logged_in user property. Both senders check the configuration at each call, so
 * turning analytics off stops any later sends.
 */
package com.calvabex.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * Firebase Analytics events, built with EventBuilder. Nothing is sent while the config disables
 * analytics.
 */
public class FBAnalytics {

    /**
     * Event parameters; each is sent under its name in lower case.
     */
    public enum Param {
        ARTICLE_TITLE, CCPA_ITEM, CHOICE, CONTENT_TYPE, CONTENT_URL, GEOFENCE_LOCATION_PERMISSION_TYPE,
        PiP_ACTION, PiP_METHOD, PLATFORM, SECTION_NAME, SELECTED_LOCATION, SOURCE_ARTICLE_URL,
        VIDEO_GUID, VIDEO_TITLE, VIDEO_TYPE;

        /**
         * Locale.US keeps the lower-casing the same under every device locale, so PiP_ACTION
         * always becomes pip_action and VIDEO_GUID becomes video_guid.
         */
        public String key() {
            return name().toLowerCase(Locale.US);
        }
    }

    public static class Event {
        public final String name;
        public final Bundle params;

        private Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static class EventBuilder {
        private final String name;
        /**
         * The Event made by build takes this same Bundle, not a copy, so parameters added after
         * build also show up in that event.
         */
        private final Bundle params = new Bundle();

        public EventBuilder(@NonNull String name) {
            this.name = name;
        }

        /**
         * Adding a key that is already present replaces its earlier value in the Bundle.
         */
        public EventBuilder add(@NonNull Param param, String value) {
            params.putString(param.key(), value);
            return this;
        }

        public EventBuilder add(@NonNull String key, String value) {
            params.putString(key, value);
            return this;
        }

        public Event build() {
            return new Event(name, params);
        }
    }

    public static void logEvent(@NonNull Event event) {
        if (!AppConfig.isAnalyticsDisabled()) {
            FirebaseAnalytics.getInstance(MFApp.getContext()).logEvent(event.name, event.params);
        }
    }

    public static void setLoggedInProperty(boolean loggedIn) {
        if (!AppConfig.isAnalyticsDisabled()) {
            // The property is sent as the string "true" or "false".
            FirebaseAnalytics.getInstance(MFApp.getContext()).setUserProperty("logged_in", String.valueOf(loggedIn));
        }
    }
}
