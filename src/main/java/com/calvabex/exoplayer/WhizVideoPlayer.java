/*
 * Wraps one ExoPlayer, created with the wrapper, and keeps the app's surrounding views in step
 * with it. A single listener shows the progress bar while buffering, passes every state to the
 * callback, reports the end and errors to the state listener, and broadcasts play/pause changes to
 * the picture-in-picture screen. The views and listeners are set later through setters, and every
 * use checks them for null, so they can be attached in any order or left out. play loads an item
 * and decides muting and autostart. destroy drops the views, while release frees the player.
 */
package com.calvabex.exoplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

/**
 * A media3 ExoPlayer shown on a PlayerView, with the app's extra views around it: a progress bar
 * while buffering, a header shown with the controller, a captions button and the ad views.
 */
public class WhizVideoPlayer {

    /**
     * Receives every Player.STATE_* value the listener sees, without filtering.
     */
    public interface WhizVideoPlayerCallback {
        void onPlaybackStateChanged(int playbackState);
    }

    /**
     * play calls onTrackChanged before loading. The player listener calls onPlaybackComplete on
     * STATE_ENDED and onPlaybackError with the exception's message.
     */
    public interface VideoPlayerStateListener {
        void onTrackChanged(boolean isAd);

        void onPlaybackComplete();

        void onPlaybackError(String error);
    }

    private final Activity activity;
    /**
     * Fixed for the instance; play uses it both to start playback and to decide muting.
     */
    private final boolean autoPlay;
    /**
     * The one player for the wrapper's life: setPlayerView shows it and release frees it.
     */
    private final ExoPlayer player;
    private PlayerView playerView;
    private View headerLayout;
    private View progressBar;
    private TextView skipAdView;
    private View adCountView;
    private VideoInfo videoInfo;
    private WhizVideoPlayerCallback whizVideoPlayerCallback;
    private VideoPlayerStateListener playerStateListener;
    /**
     * Takes effect only together with autoPlay; play mutes only when both are true.
     */
    private boolean autoPlayMute;
    /**
     * Only stored here; isPausedByUser reads it back.
     */
    private boolean pausedByUser;

    /**
     * @param autoPlay true starts a video as soon as it is ready
     */
    public WhizVideoPlayer(Activity activity, boolean autoPlay) {
        this.activity = activity;
        this.autoPlay = autoPlay;
        player = new ExoPlayer.Builder(activity.getApplicationContext()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Visible only in STATE_BUFFERING; READY, ENDED and IDLE all hide it.
                if (progressBar != null) {
                    progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                }
                if (whizVideoPlayerCallback != null) {
                    whizVideoPlayerCallback.onPlaybackStateChanged(playbackState);
                }
                if (playbackState == Player.STATE_ENDED && playerStateListener != null) {
                    playerStateListener.onPlaybackComplete();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // The picture-in-picture screen follows this to swap its play and pause actions.
                activity.sendBroadcast(new Intent(VideoPlayerPiPActivity.PLAYER_COMMAND)
                        .setPackage(activity.getPackageName())
                        .putExtra("IS_PLAYING", isPlaying));
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Hidden here as well, so an error never leaves the spinner showing.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (playerStateListener != null) {
                    // Throwable.getMessage can be null, so listeners may receive null.
                    playerStateListener.onPlaybackError(error.getMessage());
                }
            }
        });
    }

    public void setPlayerView(PlayerView playerView) {
        setPlayerView(playerView, false);
    }

    /**
     * @param playerAttached true when the player was already moved onto the view
     *                       (PlayerView.switchTargetView)
     */
    public void setPlayerView(PlayerView playerView, boolean playerAttached) {
        this.playerView = playerView;
        // Skips setPlayer when switchTargetView has already moved the player onto this view.
        if (!playerAttached) {
            playerView.setPlayer(player);
        }
        // The controller's visibility value (View.VISIBLE or GONE) is passed straight to the
        // header, so the header appears and hides with the controls.
        playerView.setControllerVisibilityListener((PlayerView.ControllerVisibilityListener) visibility -> {
            if (headerLayout != null) {
                headerLayout.setVisibility(visibility);
            }
        });
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void setHeaderLayout(View headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * The button switches the text tracks (captions) off and on.
     */
    public void setCCButton(View ccButton) {
        if (ccButton == null) return;
        // Selected means text tracks are not disabled at the time of this call.
        ccButton.setSelected(!player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        ccButton.setOnClickListener(v -> {
            TrackSelectionParameters parameters = player.getTrackSelectionParameters();
            // Toggles the setting: if captions are on, text tracks become disabled, and the
            // reverse.
            boolean captionsOn = !parameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT);
            player.setTrackSelectionParameters(parameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, captionsOn).build());
            v.setSelected(!captionsOn);
        });
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setWhizVideoPlayerCallback(WhizVideoPlayerCallback whizVideoPlayerCallback) {
        this.whizVideoPlayerCallback = whizVideoPlayerCallback;
    }

    /**
     * @param skipAdView  shown while an ad plays
     * @param adCountView shown while an ad plays
     */
    public void setInlinePlayerViews(TextView skipAdView, View adCountView) {
        this.skipAdView = skipAdView;
        this.adCountView = adCountView;
    }

    public void setPlayerStateListener(VideoPlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void setAutoPlayMute(boolean autoPlayMute) {
        this.autoPlayMute = autoPlayMute;
    }

    /**
     * Plays the URL from the start time; the ads wrapper calls this for the content.
     */
    void play(String url, long startTime, boolean isAd) {
        // The ad views show only for an ad item and hide again for content.
        if (skipAdView != null) skipAdView.setVisibility(isAd ? View.VISIBLE : View.GONE);
        if (adCountView != null) adCountView.setVisibility(isAd ? View.VISIBLE : View.GONE);
        if (playerStateListener != null) {
            playerStateListener.onTrackChanged(isAd);
        }
        // Replaces any current item and starts at startTime, in milliseconds.
        player.setMediaItem(MediaItem.fromUri(url), startTime);
        // Volume is set again on every play: muted only when autoplaying with autoPlayMute,
        // otherwise full. This undoes an earlier muteAudio(true).
        muteAudio(autoPlay && autoPlayMute);
        player.prepare();
        // With autoPlay false the item still loads but waits for resumeVideo.
        player.setPlayWhenReady(autoPlay);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void resumeVideo() {
        // After an error or a stop the player is idle and will not load with setPlayWhenReady
        // alone, so it is prepared again first.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.setPlayWhenReady(true);
    }

    public void muteAudio(boolean mute) {
        player.setVolume(mute ? 0f : 1f);
    }

    public void setPausedByUser(boolean pausedByUser) {
        this.pausedByUser = pausedByUser;
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    public long getResumePosition() {
        // Clamped so that callers never get a negative position.
        return Math.max(0, player.getContentPosition());
    }

    public int getResumeWindow() {
        return player.getCurrentMediaItemIndex();
    }

    /**
     * Frees the player for good. The views are not touched; destroy handles them.
     */
    public void release() {
        player.release();
    }

    /**
     * Lets go of the views, so that a finished screen is not held.
     */
    public void destroy() {
        if (playerView != null) {
            // Detaches the player from the view before the reference is dropped.
            playerView.setPlayer(null);
        }
        playerView = null;
        headerLayout = null;
        progressBar = null;
        skipAdView = null;
        adCountView = null;
    }
}
