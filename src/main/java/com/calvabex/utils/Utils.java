package com.calvabex.utils;

import com.calvabex.androidautodataloader.businessmodel.AndroidAutoDataLoader;

public class Utils {

    /**
     * Loads the Android Auto audio feed in the background and keeps it for the car screen.
     */
    public static void fetchAndroidAutoData(String url) {
        new AndroidAutoDataLoader(MFApp.getContext()).getDataFromServer(url, null);
    }
}
