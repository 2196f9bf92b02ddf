/*
 * Checks the video-chat strip shown by the section front for a one-section timeline whose only
 * entry, id 8, points at a temporary local file. openVideoChat builds that config, optionally
 * adding a user-consent screen, and starts the front on it. The tests then inspect the PlayerView,
 * the VideoChatFragment held in front.videoPlayerStripFragment, and the view tree. They cover
 * autoplay against the play-icon gate, offline handling, full screen and back, and the mute button
 * on a muted device.
 */
package com.calvabex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoChatFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private String videoUrl;

    private SectionFrontActivity openVideoChat(boolean consentRequired) throws Exception {
        // Each call makes a new file and overwrites videoUrl, so later assertions compare against
        // the most recently opened front.
        videoUrl = Uri.fromFile(folder.newFile()).toString();
        JSONObject config = new JSONObject().put("timeline", new JSONArray()
                .put(new JSONObject().put("id", 8).put("label", "Live chat").put("type", 16).put("url", videoUrl)).toString());
        if (consentRequired) {
            // With a consent screen present, no player is created until the play icon is clicked.
            config.put("user_consent_screen", new JSONObject().put("user_consent_text", "Agree to watch").toString());
        }
        AppConfig.readFromJson(app, config);
        SectionHandler.initSections(app, null);
        SectionFrontActivity front = Robolectric.buildActivity(SectionFrontActivity.class,
                new Intent(app, SectionFrontActivity.class).putExtra("SectionId", 8)).setup().get();
        // Idles the main looper so the fragment transactions started by setup have run before the
        // caller inspects views.
        shadowOf(Looper.getMainLooper()).idle();
        return front;
    }

    private static PlayerView player(SectionFrontActivity front) {
        return front.findViewById(R.id.exoPlayerView);
    }

    /**
     * Walks the view tree depth first and reports whether any TextView shows exactly the given
     * text; the tests use it to find messages anywhere under the decor view.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theFrontPlaysTheSectionsVideoAndWaitsForThePlayIconWhenConsentIsRequired() throws Exception {
        SectionFrontActivity front = openVideoChat(false);
        // Without consent, the player already holds a media item whose URI is the section's file
        // URI.
        assertEquals(Uri.parse(videoUrl), player(front).getPlayer().getCurrentMediaItem().localConfiguration.uri);
        assertFalse(front.isSectionFrontLoaded());
        assertTrue(front.videoPlayerStripFragment instanceof VideoChatFragment);
        // The chat child fragment, found by its tag, must be mounted inside the chatPageFragment
        // container.
        View chat = ((VideoChatFragment) front.videoPlayerStripFragment).getChildFragmentManager()
                .findFragmentByTag("ChatFragment").getView();
        assertEquals(R.id.chatPageFragment, ((View) chat.getParent()).getId());

        front = openVideoChat(true);
        assertNull(player(front).getPlayer());
        front.findViewById(R.id.playIcon).performClick();
        assertEquals(Uri.parse(videoUrl), player(front).getPlayer().getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void offlineItSaysSoAndLeavesThePlayerAlone() throws Exception {
        SectionFrontActivity front = openVideoChat(true);
        // A null active network makes the device look offline before playVideo() is called
        // directly on the strip.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((VideoChatFragment) front.videoPlayerStripFragment).playVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(front.getWindow().getDecorView(), app.getString(R.string.no_internet_text)));
        // Offline, the loading indicator is hidden and no player is created.
        assertEquals(View.GONE, front.findViewById(R.id.vdoLoading).getVisibility());
        assertNull(player(front).getPlayer());
    }

    @Test
    public void fullScreenHidesTheChatAndTellsTheFrontAndBackLeavesIt() throws Exception {
        SectionFrontActivity front = openVideoChat(false);
        // Entering full screen hides both the chat and the header, and the fragment reports
        // isFullScreen().
        player(front).findViewById(R.id.exo_fullscreen_toggle).performClick();
        assertEquals(View.GONE, front.findViewById(R.id.chatPageFragment).getVisibility());
        assertEquals(View.GONE, front.findViewById(R.id.headerLayout).getVisibility());
        assertTrue(((VideoChatFragment) front.videoPlayerStripFragment).isFullScreen());

        // In full screen, back restores the chat and header instead of finishing the activity.
        front.onBackPressed();
        assertEquals(View.VISIBLE, front.findViewById(R.id.chatPageFragment).getVisibility());
        assertEquals(View.VISIBLE, front.findViewById(R.id.headerLayout).getVisibility());
        assertFalse(front.isFinishing());

        // Full screen and back before the video ever started.
        front = openVideoChat(true);
        // The same toggle and back sequence must also work while no player exists yet.
        player(front).findViewById(R.id.exo_fullscreen_toggle).performClick();
        front.onBackPressed();
        assertEquals(View.VISIBLE, front.findViewById(R.id.chatPageFragment).getVisibility());
        assertFalse(((VideoChatFragment) front.videoPlayerStripFragment).isFullScreen());
    }

    @Test
    public void unmutingWhileTheDeviceIsMutedKeepsTheButtonAsItWas() throws Exception {
        SectionFrontActivity front = openVideoChat(false);
        // Music stream volume 0 makes the device count as muted for the second click below.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        ImageButton mute = front.findViewById(R.id.btnMute);
        // The first click mutes, showing the volume-off icon; the second click tries to unmute,
        // but with the device muted the icon stays and errDeviceMuted is shown.
        mute.performClick();
        assertEquals(R.drawable.baseline_volume_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.baseline_volume_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertTrue(shows(front.getWindow().getDecorView(), app.getString(R.string.errDeviceMuted)));
        // The strip fragment is still the one registered under SECTION_FRAGMENT after the failed
        // unmute.
        assertSame(front.videoPlayerStripFragment, front.getSupportFragmentManager().findFragmentByTag("SECTION_FRAGMENT"));
    }
}
