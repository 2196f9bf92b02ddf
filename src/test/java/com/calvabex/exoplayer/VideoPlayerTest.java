package com.calvabex.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.calvabex.utils.MFApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String videoUrl() throws IOException {
        File clip = folder.newFile("clip.mp4");
        return Uri.fromFile(clip).toString();
    }

    private static Uri playing(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri;
    }

    @Test
    public void inlinePlayerPlaysTheContentAndResumesAtItsBookmark() throws IOException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = videoUrl();
        InlineVideoPlayer inline = new InlineVideoPlayer();
        inline.create(activity, new PlayerView(activity), new ProgressBar(activity), new VideoInfo(url, "Clip"));
        inline.play();
        ExoPlayer player = inline.getWhizVideoPlayer().getPlayer();
        assertEquals(Uri.parse(url), playing(player));
        assertEquals(0, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());

        player.seekTo(4000);
        inline.pauseVideo();
        assertFalse(player.getPlayWhenReady());

        inline.play();
        assertEquals(4000, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
        inline.onDestroy();
    }

    private static List<String> pipActions(VideoPlayerPiPActivity activity) {
        PictureInPictureParams.Builder builder = ReflectionHelpers.getField(activity, "mPictureInPictureParamsBuilder");
        List<String> titles = new ArrayList<>();
        for (RemoteAction action : builder.build().getActions()) {
            titles.add(action.getTitle().toString());
        }
        return titles;
    }

    private static void mediaControl(int controlType) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("media_control").putExtra("control_type", controlType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerScreenGoesIntoPictureInPictureWhichFollowsItsControlsAndReportsItsEnd() throws IOException {
        MFApp app = (MFApp) RuntimeEnvironment.getApplication();
        String url = videoUrl();
        Intent intent = new Intent(app, VideoPlayerActivity.class)
                .putExtra("VIDEO_ORIGIN", 3)
                .putExtra("VIDEO_TITLE", "Clip")
                .putExtra("VIDEO_URL", url)
                .putExtra("SHARE_URL", "");
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        ExoPlayer player = app.getInlineVideoPlayer().getWhizVideoPlayer().getPlayer();
        assertEquals(Uri.parse(url), playing(player));
        assertTrue(player.getPlayWhenReady());

        screen.userLeaving();
        Intent small = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(VideoPlayerPiPActivity.class.getName(), small.getComponent().getClassName());
        assertTrue(screen.get().isFinishing());

        VideoPlayerPiPActivity pip = Robolectric.buildActivity(VideoPlayerPiPActivity.class, small).setup().get();
        assertTrue(pip.isInPictureInPictureMode());
        assertEquals(List.of("rewind", "pause", "forward"), pipActions(pip));
        pip.onPictureInPictureModeChanged(true);

        mediaControl(2);
        assertFalse(player.getPlayWhenReady());
        assertEquals(List.of("rewind", "play", "forward"), pipActions(pip));
        mediaControl(1);
        assertTrue(player.getPlayWhenReady());
        assertEquals(List.of("rewind", "pause", "forward"), pipActions(pip));

        player.seekTo(2500);
        pip.onPictureInPictureModeChanged(false);
        Intent ended = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (VideoPlayerPiPActivity.PIP_MODE_ENDED.equals(sent.getAction())) ended = sent;
        }
        assertEquals(2500, ended.getLongExtra("RESUME_POSITION", -1));
        assertTrue(pip.isFinishing());
        player.release();
    }
}
