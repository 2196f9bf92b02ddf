package com.calvabex.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.snackbar.Snackbar;

import com.calvabex.utils.AppConfig;

public class UIUtils {

    /**
     * Tints an image, a progress bar or a text view with the config's app colour.
     */
    public static void setAppColor(View view) {
        int color = AppConfig.getAppColorScheme();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setIndeterminateTintList(ColorStateList.valueOf(color));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * True for a colour that white text reads well on.
     */
    public static boolean isColorDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static void showSnackbarWithAutoDismiss(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A snackbar that stays until its dismiss action is tapped.
     */
    public static void showSnackbarWithDismissAction(View view, String text) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok, v -> snackbar.dismiss()).show();
    }
}
