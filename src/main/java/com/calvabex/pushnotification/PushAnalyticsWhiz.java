/*
 * Sends a single GET to a push analytics URL and ignores the answer; the call is queued on the
 * OkHttp client, so the caller returns at once and the callbacks run off its thread.
 */
package com.calvabex.pushnotification;

import android.text.TextUtils;

import com.calvabex.network.NetworkHelper;
import com.calvabex.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The push's own analytics: its received and opened URLs, requested off the main thread.
 */
public class PushAnalyticsWhiz {

    public static void logPushAnalytics(String url) {
        // A null or empty URL sends nothing.
        if (TextUtils.isEmpty(url)) return;
        NetworkHelper.getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utils.logPush("PushAnalyticsWhiz: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection back to the client; the response body is never
                // read.
                response.close();
            }
        });
    }
}
