package com.calvabex.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.calvabex.exoplayer.InlineVideoPlayer;

/**
 * The Application named in the manifest. It keeps itself for the static getContext() that the
 * rest of the app reads, and loads the stored config at start.
 */
public class MFApp extends Application {

    private static MFApp instance;
    private static boolean isPiP = false;
    private InlineVideoPlayer inlineVideoPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * A device whose smallest screen width is under 600dp counts as a phone.
     */
    public static boolean isPhone() {
        return getContext().getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * The one video player that the video screens share, so that a video goes on playing when it
     * moves between them.
     */
    public InlineVideoPlayer getInlineVideoPlayer() {
        if (inlineVideoPlayer == null) {
            inlineVideoPlayer = new InlineVideoPlayer();
        }
        return inlineVideoPlayer;
    }

    /**
     * Set while a video plays in picture-in-picture.
     */
    public static void setIsPiP(boolean inPiP) {
        isPiP = inPiP;
    }

    /**
     * Whether the active network reaches the internet.
     */
    public static boolean isOnline() {
        ConnectivityManager connectivity = getContext().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
