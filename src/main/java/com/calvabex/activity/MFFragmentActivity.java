package com.calvabex.activity;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.calvabex.utils.MFApp;

/**
 * The app's base activity.
 */
public class MFFragmentActivity extends AppCompatActivity {

    /**
     * Set before the app leaves a screen for external or web content.
     */
    public static boolean leaveCalled = false;

    protected void setPortraitOnlyOnPhone() {
        if (MFApp.isPhone()) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
