/*
 * Reads the story indexes that native ads are placed at, first from the app configuration and
 * then, through sectionOverride, from a section's own JSON. An empty list means the section shows
 * no ads.
 */
package com.calvabex.ads;

import android.text.TextUtils;

import com.calvabex.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where native ads go among a section's stories, from the configuration's native_ads:
 * {"section_content_indexes": [story indexes]}. A section's own native-ad JSON overrides it.
 */
public class NativeAdProperties {

    /**
     * Starts empty, so canShowAds stays false until a read finds at least one index.
     */
    private int[] sectionContentIndexes = new int[0];

    public static NativeAdProperties getInstance() {
        NativeAdProperties properties = new NativeAdProperties();
        properties.read(AppConfig.getNativeAds());
        return properties;
    }

    private void read(String json) {
        // Empty or null JSON keeps the indexes already read, and so does JSON that fails to parse
        // or lacks section_content_indexes. A section override without the key therefore leaves
        // the configuration's list in place.
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONArray indexes = new JSONObject(json).getJSONArray("section_content_indexes");
            sectionContentIndexes = new int[indexes.length()];
            for (int i = 0; i < indexes.length(); i++) {
                sectionContentIndexes[i] = indexes.getInt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sectionOverride(String sectionJson) {
        read(sectionJson);
    }

    public boolean canShowAds() {
        return sectionContentIndexes.length > 0;
    }

    public int[] getSectionContentIndexes() {
        return sectionContentIndexes;
    }
}
