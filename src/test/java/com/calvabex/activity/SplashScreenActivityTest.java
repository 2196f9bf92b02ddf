/*
 * Tests that the splash screen gets a config and then opens the setup screen, both when the config
 * server answers and when nothing answers. startSplash() runs the splash until it starts an
 * activity. It checks that the activity is SetupActivity and that the splash is finishing, then
 * builds the setup screen from that intent. The tests read the paper name, the cover colour and
 * the sections that setup shows.
 */
package com.calvabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.calvabex.mflib_common.R;
import com.calvabex.setuppage.SetupActivity;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A minimal config: a paper name, an ios_colorscheme colour that setup uses as its cover
     * background, and a timeline with one News section.
     */
    private static JSONObject config(String paperName) throws Exception {
        return new JSONObject().put("paper_name", paperName).put("ios_colorscheme", "#FF0000")
                .put("timeline", new JSONArray().put(new JSONObject().put("id", 2).put("label", "News").put("type", 2)).toString());
    }

    /** Starts the splash screen and runs it until it opens the next screen. */
    private SetupActivity startSplash() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        // Runs the main looper every 20 ms, for up to ten seconds, until the splash requests the
        // next activity; a splash that never moves on fails the test.
        for (long until = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < until; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(SetupActivity.class, next).setup().get();
    }

    @Test
    public void loadsTheServedConfigThenOpensSetupWithItsNameAndColour() throws Exception {
        // The server listens on the port of the configUrl resource, so the splash's config request
        // reaches it; the assertion below checks that the request's path is /config.json.
        int port = Uri.parse(context.getString(R.string.configUrl)).getPort();
        server.enqueue(new MockResponse().setBody(config("Test Gazette").toString()));
        server.start(InetAddress.getByName("localhost"), port);

        SetupActivity setup = startSplash();
        assertEquals("/config.json", server.takeRequest().getPath());
        assertEquals("Test Gazette", ((TextView) setup.findViewById(R.id.appNameTextView)).getText().toString());
        // #FF0000 is opaque red, which is 0xFFFF0000 in ARGB.
        assertEquals(0xFFFF0000, ((ColorDrawable) setup.findViewById(R.id.gridViewCover).getBackground()).getColor());
        assertEquals("News", SectionHandler.getSection(2).mLabel);
    }

    @Test
    public void withTheServerDownItGoesOnWithTheStoredConfig() throws Exception {
        // No server is started in this test, so the config fetch fails and the splash must go on
        // with the config stored here.
        AppConfig.readFromJson(context, config("Stored Times"));
        SectionHandler.initSections(context, "[]");

        SetupActivity setup = startSplash();
        assertEquals("Stored Times", ((TextView) setup.findViewById(R.id.appNameTextView)).getText().toString());
        assertEquals("News", SectionHandler.getSection(2).mLabel);
    }
}
