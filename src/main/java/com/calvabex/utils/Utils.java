package com.calvabex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.calvabex.activity.WebkitActivity;
import com.calvabex.androidautodataloader.businessmodel.AndroidAutoDataLoader;
import com.calvabex.mflib_common.R;
import com.calvabex.network.NetworkHelper;

public class Utils {

    /** How long a section's downloaded stories stay fresh. */
    private static final long SECTION_REFRESH_INTERVAL = 15 * 60 * 1000;

    /**
     * Loads the Android Auto audio feed in the background and keeps it for the car screen.
     */
    public static void fetchAndroidAutoData(String url) {
        new AndroidAutoDataLoader(MFApp.getContext()).getDataFromServer(url, null);
    }

    public static void log(String message) {
        Log.d("MFDEBUG", message);
    }

    /**
     * Opens a URL in the app's web page screen.
     */
    public static void launchUrl(Context context, String url, String title, String section) {
        launchUrlInWebkit(context, url, title, section);
    }

    /**
     * Opens a URL in the app's web page screen (WebkitActivity).
     */
    public static void launchUrlInWebkit(Context context, String url, String title, String section) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebkitActivity.class)
                .putExtra(WebkitActivity.EXTRA_URL, url)
                .putExtra(WebkitActivity.EXTRA_TITLE, TextUtils.isEmpty(title) ? section : title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when never loaded (0) or loaded longer ago than the refresh interval.
     */
    public static boolean isUpdateNeeded(long lastUpdated) {
        return lastUpdated == 0 || System.currentTimeMillis() - lastUpdated > SECTION_REFRESH_INTERVAL;
    }

    /**
     * Tells a push system other than FCM, inside the app's package, that push was turned on or off.
     */
    public static void sendPushEnabledBroadcast(boolean enabled) {
        Context context = MFApp.getContext();
        context.sendBroadcast(new Intent(context.getPackageName() + ".PUSH_ENABLED")
                .setPackage(context.getPackageName())
                .putExtra("enabled", enabled));
    }

    /**
     * The publication's id (one build, one publication).
     */
    public static String getCurrentPubId() {
        return MFApp.getContext().getString(R.string.pubId);
    }

    /**
     * A dialog with two buttons; each runs its Runnable, when given, and closes the dialog.
     */
    public static void showDialog(Activity activity, int title, int message, int positive, int negative,
                                  Runnable onPositive, Runnable onNegative) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (onPositive != null) onPositive.run();
                })
                .setNegativeButton(negative, (dialog, which) -> {
                    if (onNegative != null) onNegative.run();
                })
                .show();
    }

    public static void logPush(String message) {
        Log.d("MFPUSH", message);
    }

    /**
     * The URL that a short link redirects to, "" when it can't be followed. Blocks: call it off
     * the main thread.
     */
    public static String getExpandedBitlyURL(Context context, String url) {
        if (TextUtils.isEmpty(url)) return "";
        try (okhttp3.Response response = NetworkHelper.getHttpClient().newCall(
                new okhttp3.Request.Builder().url(url).head().build()).execute()) {
            return response.request().url().toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void openSystemNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True when the music stream's volume is 0.
     */
    public static boolean isSystemVolumeMuted() {
        AudioManager audio = MFApp.getContext().getSystemService(AudioManager.class);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
