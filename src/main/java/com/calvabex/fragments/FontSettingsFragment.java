/*
 * Shows a single-choice dialog of text sizes, with labels from fontSizeLabels and values from
 * fontSizeValues, preselecting the stored size or else the default. A pick stores the value,
 * notifies the host activity if it implements the listener, and closes the dialog.
 */
package com.calvabex.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.UserPrefs;

/**
 * A dialog to pick the article text size, a WebView textZoom percentage. The choice is stored and
 * passed to the host activity's OnFontSizeChangedListener.
 */
public class FontSettingsFragment extends DialogFragment {

    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(int newFontSize);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int[] sizes = getResources().getIntArray(R.array.fontSizeValues);
        int current = UserPrefs.getFontSize();
        // A stored size of zero or less counts as unset.
        if (current <= 0) {
            current = getResources().getInteger(R.integer.defaultFont);
        }
        // Stays -1, so no item is checked, when the size matches no entry. If values repeat, the
        // last match wins.
        int checked = -1;
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] == current) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.fontSize)
                .setSingleChoiceItems(R.array.fontSizeLabels, checked, (dialog, which) -> {
                    // which is the tapped label's index, used to read the value at the same
                    // position.
                    UserPrefs.setFontSize(sizes[which]);
                    if (getActivity() instanceof OnFontSizeChangedListener) {
                        ((OnFontSizeChangedListener) getActivity()).onFontSizeChanged(sizes[which]);
                    }
                    dialog.dismiss();
                })
                .create();
    }
}
