/*
 * Robolectric tests for the inline video player, the full-screen VideoPlayerActivity and its
 * picture-in-picture window. Clips are empty files in a JUnit TemporaryFolder, addressed by file
 * URI. The screen tests share the ExoPlayer held by the MFApp application through
 * getInlineVideoPlayer, so starting, leaving for picture-in-picture and coming back all act on one
 * player whose media item, position and play-when-ready flag are checked. Media controls reach the
 * window as "media_control" broadcasts, and the window reports its end with a PIP_MODE_ENDED
 * broadcast that carries the resume position.
 */
package com.calvabex.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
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

import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;

import org.json.JSONObject;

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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String videoUrl() throws IOException {
        // newFile throws if the name already exists in this test's folder, so each clip name is
        // used once per test.
        File clip = folder.newFile("clip.mp4");
        return Uri.fromFile(clip).toString();
    }

    private static Uri playing(ExoPlayer player) {
        // The URI the player's current media item was built with.
        return player.getCurrentMediaItem().localConfiguration.uri;
    }

    @Test
    public void inlinePlayerPlaysTheContentAndResumesAtItsBookmark() throws IOException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = videoUrl();
        InlineVideoPlayer inline = new InlineVideoPlayer();
        // Each create gets a new PlayerView and ProgressBar plus a VideoInfo holding the URL and
        // title.
        inline.create(activity, new PlayerView(activity), new ProgressBar(activity), new VideoInfo(url, "Clip"));
        inline.play();
        ExoPlayer player = inline.getWhizVideoPlayer().getPlayer();
        assertEquals(Uri.parse(url), playing(player));
        // A first play starts at position 0 and is set to play when ready.
        assertEquals(0, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());

        // Seeking to 4000 and then pausing keeps the position; the next play resumes there.
        player.seekTo(4000);
        inline.pauseVideo();
        assertFalse(player.getPlayWhenReady());

        inline.play();
        assertEquals(4000, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
        // Destroying releases this player, and the next create must build another one.
        inline.onDestroy();

        // A view made again after the destroy gets a new player, not the released one.
        inline.create(activity, new PlayerView(activity), new ProgressBar(activity), new VideoInfo(url, "Clip"));
        inline.play();
        assertNotSame(player, inline.getWhizVideoPlayer().getPlayer());
        assertEquals(Uri.parse(url), playing(inline.getWhizVideoPlayer().getPlayer()));
        inline.onDestroy();
    }

    private static List<String> pipActions(VideoPlayerPiPActivity activity) {
        // Reads the window's private params builder by reflection and builds it, so the titles
        // show the current actions in order: rewind, then pause or play, then forward.
        PictureInPictureParams.Builder builder = ReflectionHelpers.getField(activity, "mPictureInPictureParamsBuilder");
        List<String> titles = new ArrayList<>();
        for (RemoteAction action : builder.build().getActions()) {
            titles.add(action.getTitle().toString());
        }
        return titles;
    }

    /**
     * Idling after the broadcast lets the receiver run before the test asserts.
     */
    private static void mediaControl(int controlType) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("media_control").putExtra("control_type", controlType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast only holds because the test application is an MFApp.
     */
    private final MFApp app = (MFApp) RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up the player screen with the extras it reads; the share URL is left empty.
     */
    private ActivityController<VideoPlayerActivity> playerScreen(String url) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(app, VideoPlayerActivity.class)
                .putExtra("VIDEO_ORIGIN", 3)
                .putExtra("VIDEO_TITLE", "Clip")
                .putExtra("VIDEO_URL", url)
                .putExtra("SHARE_URL", "")).setup();
    }

    /** The user leaves the playing screen: the video goes on in picture-in-picture. */
    private ActivityController<VideoPlayerPiPActivity> leave(ActivityController<VideoPlayerActivity> screen) {
        // userLeaving makes the screen start the picture-in-picture activity and finish itself.
        screen.userLeaving();
        Intent small = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(VideoPlayerPiPActivity.class.getName(), small.getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
        ActivityController<VideoPlayerPiPActivity> pip = Robolectric.buildActivity(VideoPlayerPiPActivity.class, small).setup();
        // Robolectric never enters picture-in-picture on its own, so the mode change is reported
        // by hand.
        pip.get().onPictureInPictureModeChanged(true);
        return pip;
    }

    @Test
    public void playerScreenGoesIntoPictureInPictureWhichFollowsItsControlsAndComesBackWhereItWas() throws IOException {
        String url = videoUrl();
        ActivityController<VideoPlayerActivity> screen = playerScreen(url);
        // The screen plays through the application's inline player, so the test can watch that
        // player across both activities.
        ExoPlayer player = app.getInlineVideoPlayer().getWhizVideoPlayer().getPlayer();
        assertEquals(Uri.parse(url), playing(player));
        assertTrue(player.getPlayWhenReady());

        VideoPlayerPiPActivity pip = leave(screen).get();
        assertTrue(pip.isInPictureInPictureMode());
        // While playing, the middle action is pause.
        assertEquals(List.of("rewind", "pause", "forward"), pipActions(pip));

        // Control type 2 pauses and turns the middle action into play; type 1 plays and turns it
        // back into pause.
        mediaControl(2);
        assertFalse(player.getPlayWhenReady());
        assertEquals(List.of("rewind", "play", "forward"), pipActions(pip));
        mediaControl(1);
        assertTrue(player.getPlayWhenReady());
        assertEquals(List.of("rewind", "pause", "forward"), pipActions(pip));

        player.seekTo(2500);
        // The mode ends while the window is still started, which counts as going back to full
        // screen. The window broadcasts PIP_MODE_ENDED with position 2500 and finishes, and the
        // loop keeps the last such broadcast.
        pip.onPictureInPictureModeChanged(false);
        Intent ended = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (VideoPlayerPiPActivity.PIP_MODE_ENDED.equals(sent.getAction())) ended = sent;
        }
        assertEquals(2500, ended.getLongExtra("RESUME_POSITION", -1));
        assertTrue(pip.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the player screen has been started again.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), again.getComponent().getClassName());
        Robolectric.buildActivity(VideoPlayerActivity.class, again).setup();
        // The reopened screen keeps the same clip at 2500 and plays on.
        assertEquals(Uri.parse(url), playing(player));
        assertEquals(2500, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
        // The player is held by the application and outlives the activities, so the test releases
        // it itself.
        player.release();
    }

    @Test
    public void aClosedWindowLeavesTheVideoPausedWhereItWasAndAnotherVideoClosesAnOpenWindow() throws IOException {
        String url = videoUrl();
        ActivityController<VideoPlayerPiPActivity> pip = leave(playerScreen(url));
        ExoPlayer player = app.getInlineVideoPlayer().getWhizVideoPlayer().getPlayer();
        player.seekTo(1500);
        // Pausing and stopping before the mode change is the closed-window path: nothing is
        // started, and the video stays paused at 1500.
        pip.pause().stop();
        pip.get().onPictureInPictureModeChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(player.getPlayWhenReady());
        assertEquals(1500, player.getCurrentPosition());

        pip = leave(playerScreen(url));
        // Leaving for a window again keeps the paused position.
        assertEquals(1500, player.getCurrentPosition());
        String other = Uri.fromFile(folder.newFile("other.mp4")).toString();
        // Opening another video while the window is open makes the window finish.
        playerScreen(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pip.get().isFinishing());
        // The host stops the finishing window before its mode change: the new video plays on.
        pip.pause().stop();
        pip.get().onPictureInPictureModeChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(other), playing(player));
        assertTrue(player.getPlayWhenReady());
        player.release();
    }

    @Test
    public void thePlayerScreenPlaysTheContentWithThePrerollThatItsLinkAsksFor() throws Exception {
        // video_ads sets the preroll ad tag used when a link asks for no other.
        AppConfig.readFromJson(app, new JSONObject().put("video_ads", "http://localhost/ads/preroll"));
        String url = videoUrl();
        String vast = "http://localhost/vast?slot=pre&size=640x360";
        // Each pair is a link and the ad tag it should give. nopreroll=1, as the first query or
        // appended with &, gives no tag; videoVastUrl carries an encoded VAST URL that becomes the
        // tag; the bare URL gets the configured video_ads tag. Each case plays the bare clip URL.
        String[][] linkAndAdTag = {{url + "?nopreroll=1", null}, {url + "&nopreroll=1", null},
                {url + "?videoVastUrl=" + URLEncoder.encode(vast, "UTF-8"), vast}, {url, "http://localhost/ads/preroll"}};
        for (String[] link : linkAndAdTag) {
            playerScreen(link[0]);
            assertEquals(Uri.parse(url), playing(app.getInlineVideoPlayer().getWhizVideoPlayer().getPlayer()));
            // mVideoInfo is private, so it is read by reflection; its getApiKey holds the preroll
            // ad tag.
            assertEquals(link[1], ((VideoInfo) ReflectionHelpers.getField(app.getInlineVideoPlayer(), "mVideoInfo")).getApiKey());
        }
    }
}
