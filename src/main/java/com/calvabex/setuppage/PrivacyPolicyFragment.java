/*
 * Reuses the setup step's text view and, when the config gives a privacy policy URL, makes the
 * whole text open it through Utils.launchUrl.
 */
package com.calvabex.setuppage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.Utils;

/**
 * The last first-run setup step: the privacy text, which opens the privacy policy when tapped.
 */
public class PrivacyPolicyFragment extends SetupStepFragment {

    public PrivacyPolicyFragment() {
        super(R.string.privacyPolicyText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View text = super.onCreateView(inflater, container, savedInstanceState);
        String url = AppConfig.getPrivacyPolicyUrl();
        // With no URL the text stays plain and tapping it does nothing.
        if (!TextUtils.isEmpty(url)) {
            // The privacyPolicy string is looked up when tapped and handed to launchUrl with the
            // URL and "Setup".
            text.setOnClickListener(v -> Utils.launchUrl(v.getContext(), url, getString(R.string.privacyPolicy), "Setup"));
        }
        return text;
    }
}
