/*
 * Writes and reads the push toggles as integers in UserPrefs, where 1 means on for sound and
 * vibration.
 */
package com.calvabex.pushnotification;

import android.content.Context;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.UserPrefs;

/**
 * The user's push settings: push, its sound and its vibration, kept with UserPrefs.
 */
public class WhizFCMInterface {

    public static void setPushEnabled(Context context, boolean enabled) {
        // Enabling stores the app's pushEnabled integer resource rather than 1; disabling stores
        // 0.
        UserPrefs.setWhizPushEnabled(enabled ? context.getResources().getInteger(R.integer.pushEnabled) : 0);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        UserPrefs.setWhizPushSoundEnabled(enabled ? 1 : 0);
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        UserPrefs.setWhizPushVibrationEnabled(enabled ? 1 : 0);
    }

    public static boolean isSoundEnabled(Context context) {
        // Only a stored 1 counts as enabled; any other value reads as off.
        return UserPrefs.getWhizPushSoundEnabled() == 1;
    }
}
