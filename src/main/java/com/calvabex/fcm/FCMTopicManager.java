package com.calvabex.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvabex.utils.MFApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the push topics named by the push config's "tags" subscribed through Firebase Messaging.
 */
public class FCMTopicManager {

    public final static String PREF_ID = "FCM_TOPICS";
    private final static String KEY_TOPICS = "topics";

    /**
     * Subscribes to the tags of pushConfig (each a name, or an object with a name; an empty name
     * names no topic) and unsubscribes
     * from the kept topics that it no longer names. A null or unreadable config drops them all.
     */
    public static void processNewTopics(String pushConfig) {
        Set<String> topics = new HashSet<>();
        if (pushConfig != null) {
            try {
                JSONArray tags = new JSONObject(pushConfig).optJSONArray("tags");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    JSONObject tag = tags.optJSONObject(i);
                    String topic = tag != null ? tag.optString("name") : tags.optString(i);
                    if (!topic.isEmpty()) {
                        topics.add(topic);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences preferences = preferences();
        Set<String> kept = preferences.getStringSet(KEY_TOPICS, Collections.emptySet());
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        for (String topic : kept) {
            if (!topics.contains(topic)) {
                messaging.unsubscribeFromTopic(topic);
            }
        }
        for (String topic : topics) {
            if (!kept.contains(topic)) {
                messaging.subscribeToTopic(topic);
            }
        }
        preferences.edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    private static SharedPreferences preferences() {
        return MFApp.getContext().getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
    }

    /**
     * Subscribes to the kept topics.
     */
    public static void initTopics() {
        enablePush(true);
    }

    /**
     * Subscribes to the kept topics, or unsubscribes from them all.
     */
    public static void enablePush(boolean enable) {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        for (String topic : preferences().getStringSet(KEY_TOPICS, Collections.emptySet())) {
            if (enable) {
                messaging.subscribeToTopic(topic);
            } else {
                messaging.unsubscribeFromTopic(topic);
            }
        }
    }
}
