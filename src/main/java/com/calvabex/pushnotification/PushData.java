package com.calvabex.pushnotification;

import com.calvabex.database.ContentTable.ContentItem;

import java.io.Serializable;

/**
 * A push message or a link, as PushMessageHandler and SchemeUrlHandler read it: what it opens
 * (pushType: 1 content, 3 a story in a list, 4 a single story, 5 a section, 6 audio, 7 a station,
 * 8 a video, 9 a web page), its texts and its analytics.
 */
public class PushData implements Serializable {
    public int pushType;
    public int sectionId;
    public String storyUrl;
    public String deepLinkUrl;
    public String feedUrl;
    public ContentItem pushStory;
    public String title;
    public String subTitle;
    public String message;
    public String whizMediaUrl;
    public String thumbnailUrl;
    public String sound;
    public String category;
    public String msgId;
    public String campaignId;
    public String analyticsUrl_Received;
    public String analyticsUrl_Opened;
    public boolean mutable;
    public boolean geofenceData;
    public long timestamp;
    public int notificationId;
    public String notificationTag;
}
