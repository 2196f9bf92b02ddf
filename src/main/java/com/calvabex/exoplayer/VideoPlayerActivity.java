package com.calvabex.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.media3.ui.PlayerView;

import com.calvabex.activity.MFFragmentActivity;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SharingHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a video full screen through the app-wide player. Leaving the screen while the video plays
 * takes it on into picture-in-picture (VideoPlayerPiPActivity): expanding the window brings the
 * video back here where it was, and closing it leaves it paused there. The URL's preroll marks
 * that links append (nopreroll=1, videoVastUrl=the encoded VAST URL) choose the ad tag.
 */
public class VideoPlayerActivity extends MFFragmentActivity {

    public static final String VIDEO_ORIGIN = "VIDEO_ORIGIN";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String SHARE_URL = "SHARE_URL";

    private static final Pattern PREROLL_MARK = Pattern.compile("[?&](nopreroll=1|videoVastUrl=([^&?]*))$");

    private InlineVideoPlayer inlineVideoPlayer;
    private boolean goneToPiP = false;
    /**
     * Set while this screen's video is in picture-in-picture: hears the window's end on the app's
     * context, as the screen finishes meanwhile.
     */
    private static BroadcastReceiver pipEndedReceiver;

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

        String url = getIntent().getStringExtra(VIDEO_URL);
        String adTag = AppConfig.getVideoAdUrl();
        Matcher prerollMark = PREROLL_MARK.matcher(String.valueOf(url));
        if (prerollMark.find()) {
            url = url.substring(0, prerollMark.start());
            adTag = prerollMark.group(2) == null ? null : Uri.decode(prerollMark.group(2));
        }
        VideoInfo videoInfo = new VideoInfo(url, title);
        videoInfo.setAdTagUrl(adTag);

        if (pipEndedReceiver != null) {
            getApplicationContext().unregisterReceiver(pipEndedReceiver);
            pipEndedReceiver = null;
            sendBroadcast(new Intent(VideoPlayerPiPActivity.STOP_PIP_MODE).setPackage(getPackageName()));
        }
        PlayerView playerView = findViewById(R.id.exoPlayerView);
        inlineVideoPlayer = ((MFApp) getApplication()).getInlineVideoPlayer();
        inlineVideoPlayer.create(this, playerView, findViewById(R.id.vdoLoading), videoInfo);
        inlineVideoPlayer.play();
    }

    /**
     * At the window's end the video is kept where it was (RESUME_WINDOW, RESUME_POSITION); unless
     * PAUSE_VIDEO, this screen opens again and plays it on from there.
     */
    private void listenForPiPEnd() {
        Intent screen = new Intent(getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pipEndedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent ended) {
                context.unregisterReceiver(this);
                pipEndedReceiver = null;
                inlineVideoPlayer.getWhizVideoPlayer().getPlayer().seekTo(
                        ended.getIntExtra("RESUME_WINDOW", 0), ended.getLongExtra("RESUME_POSITION", 0));
                inlineVideoPlayer.pauseVideo();
                if (!ended.getBooleanExtra("PAUSE_VIDEO", false)) {
                    context.startActivity(screen);
                }
            }
        };
        ContextCompat.registerReceiver(getApplicationContext(), pipEndedReceiver,
                new IntentFilter(VideoPlayerPiPActivity.PIP_MODE_ENDED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (inlineVideoPlayer.getWhizVideoPlayer().getPlayer().getPlayWhenReady()) {
            goneToPiP = true;
            listenForPiPEnd();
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
