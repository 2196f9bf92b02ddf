/*
 * Chooses a section's preroll ad tag once, at creation: the section's own code wins, and otherwise
 * the app-wide video ad URL is used.
 */
package com.calvabex.ads;

import android.text.TextUtils;

import com.calvabex.utils.AppConfig;

import org.json.JSONObject;

/**
 * A section's preroll ad: its JSON {"video_ad_code"}, else the configuration's video ad URL.
 */
public class PrerollAdProperties {

    private final String videoAdCode;

    private PrerollAdProperties(String videoAdCode) {
        this.videoAdCode = videoAdCode;
    }

    public static PrerollAdProperties forSection(String sectionJson) {
        String code = null;
        if (!TextUtils.isEmpty(sectionJson)) {
            try {
                code = new JSONObject(sectionJson).optString("video_ad_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing or empty video_ad_code, or JSON that fails to parse, leaves code empty. So {}
        // gives AppConfig.getVideoAdUrl(), while {"video_ad_code":"X"} gives X.
        return new PrerollAdProperties(TextUtils.isEmpty(code) ? AppConfig.getVideoAdUrl() : code);
    }

    public String getVideoAdCode() {
        return videoAdCode;
    }
}
