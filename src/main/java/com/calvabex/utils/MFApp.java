package com.calvabex.utils;

import android.app.Application;
import android.content.Context;

/**
 * The Application named in the manifest. It keeps itself for the static getContext() that the
 * rest of the app reads, and loads the stored config at start.
 */
public class MFApp extends Application {

    private static MFApp instance;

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
}
