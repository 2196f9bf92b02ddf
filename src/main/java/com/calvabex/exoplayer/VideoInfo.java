package com.calvabex.exoplayer;

/**
 * The video to play: its URL and title, the thumbnail shown before it, and its ad tag.
 */
public class VideoInfo {

    private final String videoUrl;
    private final String videoTitle;
    private String thumbnailUrl;
    private String adTagUrl;

    public VideoInfo(String videoUrl, String videoTitle) {
        this.videoUrl = videoUrl;
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * The key that the ad stream and the bookmarks take: the video's own URL.
     */
    public String getAssetKey() {
        return videoUrl;
    }

    /**
     * The key that the ad request is made with: the ad tag.
     */
    public String getApiKey() {
        return adTagUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }
}
