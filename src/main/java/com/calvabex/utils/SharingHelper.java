/*
 * Shares one story through the system chooser and logs a matching Share analytics event. The
 * setters only store fields and return the helper for chaining, so share() has to come last, and
 * any field that was never set is still null when share() reads it. The event carries the same
 * title, URL, section and content type, plus the paper name and the platform string resource.
 */
package com.calvabex.utils;

import android.app.Activity;
import android.content.Intent;

import com.calvabex.analytics.FBAnalytics;
import com.calvabex.mflib_common.R;

/**
 * Shares a story's title and URL through the system chooser, and logs the share.
 */
public class SharingHelper {

    /**
     * Used both to start the chooser and to read the string resources that the share sheet and the
     * event need.
     */
    private final Activity activity;
    private String title;
    private String contentUrl;
    private String sectionName;
    private String contentType;

    public SharingHelper(Activity activity) {
        this.activity = activity;
    }

    public SharingHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public SharingHelper setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public SharingHelper setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public SharingHelper setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public void share() {
        // With a title "Storm" and a URL u the text is "Storm\nu"; with no title it is u alone,
        // while the subject still gets the null title.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title == null ? contentUrl : title + "\n" + contentUrl);
        // The event is logged right after the chooser opens, so it is sent whether the user then
        // picks an app or cancels.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.shareVia)));
        FBAnalytics.logEvent(new FBAnalytics.EventBuilder("Share")
                .add(FBAnalytics.Param.ARTICLE_TITLE, title)
                .add(FBAnalytics.Param.CONTENT_URL, contentUrl)
                .add(FBAnalytics.Param.SECTION_NAME, sectionName)
                .add(FBAnalytics.Param.CONTENT_TYPE, contentType)
                .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                .add(FBAnalytics.Param.PLATFORM, activity.getString(R.string.platform))
                .build());
    }
}
