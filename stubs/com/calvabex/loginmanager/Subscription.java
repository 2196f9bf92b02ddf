// Stand-in for the app's subscription check, whose server (the publisher's billing and
// entitlement service) can't be had here. It answers "not subscribed" for every product; only a
// test's own call to setStatusForTest changes that.
package com.calvabex.loginmanager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Subscription {

    /** The status of a product the reader is subscribed to. */
    public static final int SUBSCRIBED = 2;
    private static final int NOT_SUBSCRIBED = 0;
    private static final Map<String, Integer> statusForTest = new HashMap<>();

    public static int getStatus(Activity activity, String productCode) {
        Integer status = statusForTest.get(productCode);
        return status != null ? status : NOT_SUBSCRIBED;
    }

    public static void setStatusForTest(String productCode, int status) {
        statusForTest.put(productCode, status);
    }
}
