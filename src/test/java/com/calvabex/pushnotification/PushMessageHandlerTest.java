/*
 * Checks how incoming push messages become notifications and where tapping them leads. Each test
 * reads a one-section config (Sports, id 3), turns push on, and delivers data messages through a
 * freshly created MFFirebaseMessagingService. The tests then read the posted notifications through
 * the shadow NotificationManager. Posting is waited for with waitFor because it can finish after
 * onMessageReceived returns. The tests cover channel choice, PushData in the tap intent, tolerance
 * of malformed fields, suppressed messages and a downloaded big picture.
 */
package com.calvabex.pushnotification;

import static com.calvabex.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Push starts enabled in every test so that only the explicit case below switches it off.
        WhizFCMInterface.setPushEnabled(app, true);
        AppConfig.readFromJson(app, new JSONObject().put("timeline", new JSONArray()
                .put(new JSONObject().put("id", 3).put("label", "Sports").put("type", 2)).toString()));
        SectionHandler.initSections(app, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds and creates a new service for each message; every message carries the same id, m1.
     */
    private void receive(Map<String, String> data) {
        Robolectric.buildService(MFFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).setMessageId("m1").build());
    }

    @Test
    public void postsOneNotificationOnItsChannelWhichOpensTheLinkedSection() throws Exception {
        // With sound enabled and a sound field, the notification goes on the channel named by
        // notificationChannelName.
        WhizFCMInterface.setSoundEnabled(app, true);
        receive(Map.of("title", "Final score", "message", "Home team wins", "sound", "default",
                "whizAppDeepLink", "app://section?id=3"));
        waitFor(() -> notifications.size() == 1);
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notificationChannelName), posted.getChannelId());
        assertEquals("Final score", posted.extras.getString(Notification.EXTRA_TITLE));

        // The content intent carries PushData parsed from the deep link; section id 3 comes from
        // id=3 in its query.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        PushData pushData = (PushData) tap.getSerializableExtra("PUSH-DATA");
        assertEquals(5, pushData.pushType);
        assertEquals(3, pushData.sectionId);

        // Launching the handler with the tapped intent clears the notification and starts
        // SectionFrontActivity, which makes section 3 current.
        PushNotificationHandlerActivity handler = Robolectric.buildActivity(PushNotificationHandlerActivity.class, tap).setup().get();
        waitFor(() -> notifications.size() == 0);
        Intent opened = shadowOf(handler).getNextStartedActivity();
        assertEquals(SectionFrontActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(SectionFrontActivity.class, opened).setup();
        assertEquals(3, SectionHandler.getCurrentSection().mSectionId);
    }

    @Test
    public void aMalformedFieldStillPostsAndAVideoLinksNoPrerollMarkJoinsItsUrlsQuery() throws Exception {
        // A non-numeric mutable-content value, and below a non-numeric section id, must still
        // post.
        receive(Map.of("title", "Breaking", "mutable-content", "yes"));
        waitFor(() -> notifications.size() == 1);
        receive(Map.of("title", "Scores", "whizAppDeepLink", "app://section?id=sports"));
        waitFor(() -> notifications.size() == 2);
        // The clip URL is encoded as one parameter, and because it already has ?q=1, nopreroll=1
        // is joined with & to give clip.mp4?q=1&nopreroll=1.
        receive(Map.of("title", "Watch", "whizAppDeepLink",
                "app://video?url=" + Uri.encode("http://localhost/clip.mp4?q=1") + "&nopreroll=1"));
        waitFor(() -> notifications.size() == 3);
        for (Notification posted : notifications.getAllNotifications()) {
            PushData pushData = (PushData) shadowOf(posted.contentIntent).getSavedIntent().getSerializableExtra("PUSH-DATA");
            if (pushData.pushType == 8) assertEquals("http://localhost/clip.mp4?q=1&nopreroll=1", pushData.storyUrl);
        }
    }

    @Test
    public void nothingIsPostedWhilePushIsOffNorForAMessageWithNeitherTitleNorMessage() throws Exception {
        // This message has a deep link but neither title nor message, so nothing is posted even
        // with push on.
        receive(Map.of("whizAppDeepLink", "app://section?id=3"));
        WhizFCMInterface.setPushEnabled(app, false);
        receive(Map.of("title", "Final score", "message", "Home team wins"));
        // Waits and idles the looper so that any post running after onMessageReceived has had time
        // to appear before counting zero.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void aServedImageBecomesTheBigPictureOnTheQuietChannel() throws Exception {
        // Serves the module's launcher PNG as the image body, so the download decodes to a real
        // bitmap.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")))));
        receive(Map.of("message", "Storm warning", "image", server.url("/storm.png").toString()));
        waitFor(() -> notifications.size() == 1);
        Notification posted = notifications.getAllNotifications().get(0);
        // Without a sound setting, the notification goes on the notificationChannelDND channel,
        // and the image makes it use BigPictureStyle.
        assertEquals(app.getString(R.string.notificationChannelDND), posted.getChannelId());
        assertTrue(posted.extras.getString(Notification.EXTRA_TEMPLATE).endsWith("BigPictureStyle"));
    }
}
