package com.calvabex.exoplayer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.Utils;

import java.util.HashMap;

/**
 * Video Player uses {@link com.calvabex.exoplayer.WhizVideoPlayer} class with inline power options
 */

public class InlineVideoPlayer {

    private FragmentActivity parentActivity;
    private ViewGroup mAdUiContainer;
    private WhizVideoPlayer mVideoPlayer;
    private VideoAdsWrapper mAdsWrapper;
    private VideoInfo mVideoInfo;
    private final HashMap<String, Long> mBookmarks = new HashMap<>();

    public void create(FragmentActivity parentActivity,
                       PlayerView playerView,
                       View progressBar,
                       VideoInfo videoInfo,
                       ViewGroup adUiContainer) {

        // Set before delegating, because the four-argument create() only builds a fallback
        // FrameLayout when no ad container is set yet.
        mAdUiContainer = adUiContainer;
        create(parentActivity, playerView, progressBar, videoInfo);
    }

    /***
     * this will create the video player and attach it to the given views
     * @param parentActivity             parent activity of player
     * @param playerView                 Player view
     * @param progressBar                progress bar which will overlap the video loading
     * @param videoInfo                  video info with video details
     */
    public void create(FragmentActivity parentActivity,
                       PlayerView playerView,
                       View progressBar,
                       VideoInfo videoInfo) {

        this.parentActivity = parentActivity;
        this.mVideoInfo = videoInfo;

        // The player is built once and reused on later create() calls until onDestroy() releases
        // it. Only the views and video info are rebound.
        if (mVideoPlayer == null) {
            mVideoPlayer = new WhizVideoPlayer(parentActivity, true);
        }

        if (mAdUiContainer == null) {
            mAdUiContainer = new FrameLayout(parentActivity);
        }

        mVideoPlayer.setPlayerView(playerView);
        mVideoPlayer.setHeaderLayout(null);
        mVideoPlayer.setProgressBar(progressBar);
        mVideoPlayer.setCCButton(playerView.findViewById(R.id.captions));
        mVideoPlayer.setVideoInfo(mVideoInfo);
    }

    /**
     * set whiz video player callback
     * @param whizVideoPlayerCallback callback
     */
    public void setWhizVideoPlayerCallback(WhizVideoPlayer.WhizVideoPlayerCallback whizVideoPlayerCallback) {
        if(mVideoPlayer!=null)
        mVideoPlayer.setWhizVideoPlayerCallback(whizVideoPlayerCallback);
    }

    /**
     * set inline player additional views
     * @param skipAdView   end of ad skip view
     * @param adCountView  ad count info view
     */
    public void setPlayerUIViews(TextView skipAdView, View adCountView) throws Exception{
        if (mVideoPlayer == null)
            throw new Exception("create() method not called before calling setPlayerViews()");

        mVideoPlayer.setInlinePlayerViews(skipAdView, adCountView);
    }

    /**
     * return instance of video player
     *
     * @return returns instance of video player
     */
    public WhizVideoPlayer getWhizVideoPlayer() {
        return mVideoPlayer;
    }

    /**
     * lifecycle hook for {@link android.app.Activity#onResume()}; currently does nothing
     */
    public void onResume() {
    }

    /**
     * lifecycle hook for {@link android.app.Activity#onPause()}; currently does nothing
     */
    public void onPause() {
    }

    /**
     * There is no null check here, so create() must be called first.
     */
    public void setPlayerStateListener(WhizVideoPlayer.VideoPlayerStateListener playerStateListener) {
        mVideoPlayer.setPlayerStateListener(playerStateListener);
    }

    /**
     * prepare video and start playing the video
     */
    public void play() {

        // Each call releases the last ads wrapper and builds a fresh one. create() must have been
        // called first, or parentActivity and mVideoInfo are null.
        if (mAdsWrapper != null) {
            mAdsWrapper.release();
        }
        mAdsWrapper = new VideoAdsWrapper(parentActivity, mVideoPlayer, mAdUiContainer);
        mAdsWrapper.setFallbackUrl(mVideoInfo.getVideoUrl());
        mAdsWrapper.setLogger(Utils::log);

        // Playback starts at 0 unless a bookmark exists for a non-empty asset key.
        long startTime = 0;
        if (!TextUtils.isEmpty(mVideoInfo.getAssetKey())
                && mBookmarks.containsKey(mVideoInfo.getAssetKey())) {
            // Unboxing a null stored value would throw here. The catch leaves startTime at 0.
            try {
                //noinspection ConstantConditions
                startTime = mBookmarks.get(mVideoInfo.getAssetKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mAdsWrapper.requestAndPlayAds(mVideoInfo.getAssetKey(),
                mVideoInfo.getApiKey(), startTime);
    }

    public void setAutoPlayMute(boolean autoPlayMute){
        if(mVideoPlayer!=null)
        mVideoPlayer.setAutoPlayMute(autoPlayMute);
    }

    /**
     * this will pause current video, stores bookmark time of the current video.
     */
    public void pauseVideo() {

        if (mVideoPlayer == null) return;

        if (mAdsWrapper != null) {
            // The bookmark is taken before pausing, keyed by asset key, so the next play() of the
            // same asset resumes from this content time. Nothing is stored until play() has
            // created the ads wrapper.
            mBookmarks.put(mVideoInfo.getAssetKey(), mAdsWrapper.getContentTime());
        }
        mVideoPlayer.pause();
    }

    /**
     * this will resume the paused video
     */
    public void resumeVideo() {
        if (mVideoPlayer != null)
            mVideoPlayer.resumeVideo();

    }

    /**
     * Releases the video player and the ads wrapper
     */
    public void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer.destroy();
            mVideoPlayer = null;
        }

        if (mAdsWrapper != null) {
            mAdsWrapper.release();
            mAdsWrapper = null;
        }
    }

    public void switchPlayerView(PlayerView largerPlayerView) {
        // The player is moved from the current view to the larger one before rebinding, so the
        // same player instance keeps playing there. create() must have been called first.
        PlayerView.switchTargetView(
                mVideoPlayer.getPlayerView().getPlayer(),
                mVideoPlayer.getPlayerView(),
                largerPlayerView);
        mVideoPlayer.setPlayerView(largerPlayerView, true);
        // The captions button is looked up again because it belongs to the new view's layout.
        mVideoPlayer.setCCButton(largerPlayerView.findViewById(R.id.captions));
        largerPlayerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
    }

    /**
     * mute/unmute current audio
     * @param mute true mutes the audio, else false.
     */
    public void muteAudio(boolean mute) {
        if (mVideoPlayer != null)
            mVideoPlayer.muteAudio(mute);
    }
}
