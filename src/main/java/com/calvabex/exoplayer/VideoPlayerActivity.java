package com.calvabex.exoplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.ui.PlayerView;

import com.calvabex.activity.MFFragmentActivity;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SharingHelper;

/**
 * Plays a video full screen through the app-wide player. Leaving the screen while the video plays
 * takes it on into picture-in-picture (VideoPlayerPiPActivity).
 */
public class VideoPlayerActivity extends MFFragmentActivity {

    public static final String VIDEO_ORIGIN = "VIDEO_ORIGIN";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String SHARE_URL = "SHARE_URL";

    private InlineVideoPlayer inlineVideoPlayer;
    private boolean goneToPiP = false;

    /**
     * @param origin where the video was opened from, kept on the intent
     */
    public static void startActivity(Context context, int origin, String title, String url, String shareUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class)
                .putExtra(VIDEO_ORIGIN, origin)
                .putExtra(VIDEO_TITLE, title)
                .putExtra(VIDEO_URL, url)
                .putExtra(SHARE_URL, shareUrl);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String title = getIntent().getStringExtra(VIDEO_TITLE);
        String shareUrl = getIntent().getStringExtra(SHARE_URL);

        View share = findViewById(R.id.share);
        share.setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);
        share.setOnClickListener(v -> new SharingHelper(this).setTitle(title).setContentUrl(shareUrl)
                .setContentType("video").share());

        PlayerView playerView = findViewById(R.id.exoPlayerView);
        inlineVideoPlayer = ((MFApp) getApplication()).getInlineVideoPlayer();
        inlineVideoPlayer.create(this, playerView, findViewById(R.id.vdoLoading),
                new VideoInfo(getIntent().getStringExtra(VIDEO_URL), title));
        inlineVideoPlayer.play();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (inlineVideoPlayer.getWhizVideoPlayer().getPlayer().getPlayWhenReady()) {
            goneToPiP = true;
            startActivity(new Intent(this, VideoPlayerPiPActivity.class)
                    .putExtra(VideoPlayerPiPActivity.VIDEO_TITLE, getIntent().getStringExtra(VIDEO_TITLE)));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!goneToPiP) {
            inlineVideoPlayer.pauseVideo();
        }
    }
}
