// Stand-in for Firebase Cloud Messaging's topic calls: the real SDK needs Google Play services and
// the app's Firebase project, and sends the subscriptions to Google's servers, which these machines
// cannot reach and tests must not call. This one keeps the subscribed topics in the process.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.d("FirebaseMessaging", "subscribed: " + topics);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Log.d("FirebaseMessaging", "subscribed: " + topics);
    }
}
