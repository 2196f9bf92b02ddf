/*
 * Holds the section tree in static state: initSections parses the timeline into NewsSection nodes,
 * the lookups walk that tree depth-first through find, and loadSection records the current section
 * and hands it to a section front activity. The tree and the current section are shared by every
 * caller, so initSections must run first; until then sectionList is null and the lookups find
 * nothing.
 */
package com.calvabex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvabex.activity.SectionFrontActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app's sections, a tree built from the configuration's timeline: a JSON array of sections,
 * each {"id", "label", "type", "url", "icon_url", "native_ads", "banner_ads", "preroll_ad_url",
 * "product_code", "feature_story", "extra", "children": [sections]}.
 */
public class SectionHandler {

    /**
     * Null until initSections runs; afterwards never null, though possibly empty.
     */
    private static ArrayList<NewsSection> sectionList;
    /**
     * Set only by loadSection.
     */
    private static NewsSection currentSection;

    /**
     * A node of the tree; mSubSectionList is null for a leaf, and mExtraInfo holds the "extra"
     * text, or null when there is none.
     */
    public static class NewsSection implements Serializable {
        public int mSectionId;
        public String mLabel;
        public String mUrl;
        public String mIconUrl;
        public int mSectionType;
        public ArrayList<NewsSection> mSubSectionList;
        public int mUiFlags;
        public Serializable mExtraInfo;
        public String mNativeAdJson;
        public String mBannerAdJson;
        public String mPrerollAdUrl;
        public String mProductCode;
        public boolean mUseFeatureStory;

        public NewsSection() {
        }

        /**
         * Shallow copy: the child list and the extra object are shared with the source, not
         * duplicated.
         */
        public NewsSection(NewsSection section) {
            mSectionId = section.mSectionId;
            mLabel = section.mLabel;
            mUrl = section.mUrl;
            mIconUrl = section.mIconUrl;
            mSectionType = section.mSectionType;
            mSubSectionList = section.mSubSectionList;
            mUiFlags = section.mUiFlags;
            mExtraInfo = section.mExtraInfo;
            mNativeAdJson = section.mNativeAdJson;
            mBannerAdJson = section.mBannerAdJson;
            mPrerollAdUrl = section.mPrerollAdUrl;
            mProductCode = section.mProductCode;
            mUseFeatureStory = section.mUseFeatureStory;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash use only the id, so two sections with the same id but different
            // labels match in lists and sets.
            return o instanceof NewsSection && ((NewsSection) o).mSectionId == mSectionId;
        }

        @Override
        public int hashCode() {
            return mSectionId;
        }

        @Override
        public String toString() {
            return mLabel;
        }
    }

    /**
     * Builds the sections from sectionsJson, or from the configuration's timeline when it is null.
     * A timeline that doesn't parse leaves no sections.
     */
    public static void initSections(Context context, String sectionsJson) {
        // Example: a null sectionsJson with an empty timeline skips parsing and stores an empty
        // list, not null.
        String json = sectionsJson != null ? sectionsJson : AppConfig.getTimeline();
        ArrayList<NewsSection> sections = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Any JSONException, including one from a nested child, discards the whole tree
                // and leaves the empty list.
                sections = readSections(new JSONArray(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sectionList = sections;
    }

    private static ArrayList<NewsSection> readSections(JSONArray array) throws JSONException {
        ArrayList<NewsSection> sections = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            NewsSection section = new NewsSection();
            // The id is required and a missing one throws; the opt reads default to an empty
            // string, 0 or false.
            section.mSectionId = json.getInt("id");
            section.mLabel = json.optString("label");
            section.mUrl = json.optString("url");
            section.mIconUrl = json.optString("icon_url");
            section.mSectionType = json.optInt("type");
            section.mNativeAdJson = json.optString("native_ads");
            section.mBannerAdJson = json.optString("banner_ads");
            section.mPrerollAdUrl = json.optString("preroll_ad_url");
            section.mProductCode = json.optString("product_code");
            section.mUseFeatureStory = json.optBoolean("feature_story");
            if (json.has("extra")) {
                // getString turns a nested object or array into its JSON text, which StationsModel
                // parses back.
                section.mExtraInfo = json.getString("extra");
            }
            JSONArray children = json.optJSONArray("children");
            if (children != null) {
                // Children are read recursively, so the tree is as deep as the JSON.
                section.mSubSectionList = readSections(children);
            }
            sections.add(section);
        }
        return sections;
    }

    public static ArrayList<NewsSection> getSectionList() {
        return sectionList;
    }

    private interface Match {
        boolean matches(NewsSection section);
    }

    /**
     * The first section of the tree, parents before their children, that matches.
     */
    private static NewsSection find(ArrayList<NewsSection> sections, Match match) {
        // Covers both a list that has not been built yet and a leaf's null child list.
        if (sections == null) return null;
        for (NewsSection section : sections) {
            if (match.matches(section)) return section;
            // For [A{children:[B]}, C] the visit order is A, B, C, and the first match along it is
            // returned.
            NewsSection child = find(section.mSubSectionList, match);
            if (child != null) return child;
        }
        return null;
    }

    public static NewsSection getSection(long id) {
        // The int id is widened to long for the comparison.
        return find(sectionList, section -> section.mSectionId == id);
    }

    public static NewsSection getSection(String label) {
        // Case-insensitive; a section with a null label is skipped.
        return find(sectionList, section -> section.mLabel != null && section.mLabel.equalsIgnoreCase(label));
    }

    public static NewsSection findSectionByType(int type) {
        return find(sectionList, section -> section.mSectionType == type);
    }

    /**
     * Every section of the tree, parents before their children.
     */
    public static ArrayList<NewsSection> getAllSections() {
        ArrayList<NewsSection> all = new ArrayList<>();
        // ArrayList.add always returns true, so the match is always false and find visits, and
        // collects, every node.
        find(sectionList, section -> !all.add(section));
        return all;
    }

    /**
     * The first story list section (type 2).
     */
    public static NewsSection getFirstListSection() {
        return findSectionByType(2);
    }

    /**
     * The section on the section front, or null before one is shown.
     */
    public static NewsSection getCurrentSection() {
        return currentSection;
    }

    /**
     * Makes the section current and shows it on the section front: the one on screen, else a
     * section front started for it.
     */
    public static void loadSection(NewsSection section, boolean forceRefresh) {
        currentSection = section;
        // Takes the last resumed activity even when it is paused, so a section front that is still
        // alive is reused.
        Activity front = MFApp.getInstance().getCurrentForegroundActivity(true);
        // A finishing front is not reused; a new one is started instead.
        if (front instanceof SectionFrontActivity && !front.isFinishing()) {
            ((SectionFrontActivity) front).showSection(section, forceRefresh);
        } else {
            Context context = MFApp.getContext();
            // The application context needs NEW_TASK to start an activity; CLEAR_TOP with
            // SINGLE_TOP brings an existing section front in the task to the top instead of
            // stacking a second one.
            context.startActivity(new Intent(context, SectionFrontActivity.class)
                    .putExtra(SectionFrontActivity.EXTRA_SECTION_ID, section.mSectionId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
