package com.calvabex.exoplayer;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.VideoAdService;

/**
 * Asks the video ad service for an ad stream and plays the content, the fallback URL, when it
 * has none.
 */
public class VideoAdsWrapper {

    public interface Logger {
        void log(String message);
    }

    private final WhizVideoPlayer player;
    private final ViewGroup adUiContainer;
    private final VideoAdService adService = new VideoAdService();
    private String fallbackUrl;
    private Logger logger;

    public VideoAdsWrapper(Activity activity, WhizVideoPlayer player, ViewGroup adUiContainer) {
        this.player = player;
        this.adUiContainer = adUiContainer;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void requestAndPlayAds(String assetKey, String apiKey, long startTime) {
        adService.requestStream(assetKey, apiKey, reason -> {
            if (logger != null) {
                logger.log("VideoAdsWrapper: " + reason + ", playing the content");
            }
            player.play(fallbackUrl, startTime, false);
        });
    }

    /**
     * The position in the content, which is the player's position while no ad plays.
     */
    public long getContentTime() {
        return player.getResumePosition();
    }

    public void release() {
        adService.release();
        adUiContainer.removeAllViews();
    }
}
