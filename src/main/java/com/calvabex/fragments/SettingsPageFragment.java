/*
 * Inflates the settings page, adds a SectionSelectorFragment into its container once, and wires
 * three switches to the push, sound and vibration preferences through WhizFCMInterface. The static
 * helpers find or remove the page by TAG in an activity's support fragment manager.
 */
package com.calvabex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvabex.fcm.FCMTopicManager;
import com.calvabex.mflib_common.R;
import com.calvabex.pushnotification.WhizFCMInterface;
import com.calvabex.utils.UserPrefs;

/**
 * The pane over the section front: the section menu (SectionSelectorFragment) and the push,
 * sound and vibration settings.
 */
public class SettingsPageFragment extends Fragment {

    /**
     * The page must be added under this tag for isShown and closeSettingsPageFragment to find it.
     */
    public static final String TAG = "SETTINGS_PAGE_FRAGMENT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_page, container, false);
        // Child fragments are restored on recreation, so this check prevents a second selector
        // from being added.
        if (getChildFragmentManager().findFragmentByTag(SectionSelectorFragment.TAG) == null) {
            // commitNow adds the selector right away instead of queueing it.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.sectionSelectorContainer, new SectionSelectorFragment(), SectionSelectorFragment.TAG)
                    .commitNow();
        }
        Context context = inflater.getContext();
        // On only when the stored value equals the pushEnabled resource integer.
        setUp(view, R.id.pushSwitch, UserPrefs.getWhizPushEnabled() == getResources().getInteger(R.integer.pushEnabled),
                (button, on) -> {
                    WhizFCMInterface.setPushEnabled(context, on);
                    // Turning push off unsubscribes from every kept topic; turning it on
                    // subscribes to them again.
                    FCMTopicManager.enablePush(on);
                });
        setUp(view, R.id.soundSwitch, WhizFCMInterface.isSoundEnabled(context),
                (button, on) -> WhizFCMInterface.setSoundEnabled(context, on));
        // On only when the stored value is exactly 1.
        setUp(view, R.id.vibrationSwitch, UserPrefs.getWhizPushVibrationEnabled() == 1,
                (button, on) -> WhizFCMInterface.setVibrationEnabled(context, on));
        return view;
    }

    private static void setUp(View view, int id, boolean on, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = view.findViewById(id);
        // The state is set before the listener is attached, so the initial value triggers no
        // writes.
        button.setChecked(on);
        button.setOnCheckedChangeListener(listener);
    }

    public static boolean isShown(Context context) {
        // The context must be a FragmentActivity, or the cast throws.
        return ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(TAG) != null;
    }

    public static void closeSettingsPageFragment(Context context) {
        FragmentManager fragments = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment page = fragments.findFragmentByTag(TAG);
        if (page != null) {
            // Removed synchronously, so isShown returns false right after.
            fragments.beginTransaction().remove(page).commitNow();
        }
    }
}
