package com.calvabex.pushnotification;

import static com.calvabex.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.activity.SplashScreenActivity;
import com.calvabex.activity.StoryViewActivity;
import com.calvabex.activity.WebkitActivity;
import androidx.media3.exoplayer.ExoPlayer;

import com.calvabex.database.ContentTable;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.exoplayer.VideoPlayerActivity;
import com.calvabex.model.WeatherDataModel;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;
import com.calvabex.weather.Weather;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchemeUrlHandlerTest {

    /**
     * Robolectric's application for this test; its shadow records every activity start that the
     * tests pop and check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Both singletons are static and outlive a test, so without this reset a content list or
        // current section left by an earlier test would change which story index or section a link
        // resolves to.
        ReflectionHelpers.setStaticField(ContentTable.class, "instance", null);
        ReflectionHelpers.setStaticField(SectionHandler.class, "currentSection", null);
        // Both sections have type 2: id 2 "News" and id 3 "Sports". The links below refer to them
        // by these ids and by the label "Sports".
        AppConfig.readFromJson(app, new JSONObject().put("timeline", new JSONArray()
                .put(new JSONObject().put("id", 2).put("label", "News").put("type", 2))
                .put(new JSONObject().put("id", 3).put("label", "Sports").put("type", 2)).toString()));
        // Builds the sections from the config just read, so it has to run after readFromJson.
        SectionHandler.initSections(app, null);
    }

    /**
     * Runs every task queued on the main looper, so a start posted by the handler has happened,
     * then pops the oldest recorded start; it returns null when nothing was started.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * peekNextStartedActivity does not consume the intent, so polling on it leaves the intent in
     * place for the getNextStartedActivity call that follows.
     */
    private Intent startedFromThread() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksFromOutsideTheAppBecomeIntents() {
        // From a plain application context, the url query parameter is passed through unchanged as
        // the VIDEO_URL extra.
        SchemeUrlHandler.handleSchemeUrlClick(app, "app://video?url=http://localhost/clip.mp4");
        Intent video = started();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost/clip.mp4", video.getStringExtra("VIDEO_URL"));

        // Outside a section front, a content link goes to the splash screen, carrying a
        // NewsSection whose url is the feedurl parameter.
        SchemeUrlHandler.handleSchemeUrlClick(app, "app://content?url=http://localhost/s1&feedurl=http://localhost/story.rss");
        Intent story = started();
        assertEquals(SplashScreenActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("http://localhost/story.rss", ((NewsSection) story.getSerializableExtra("SECTION")).mUrl);
    }

    @Test
    public void theWidgetsTapOpensTheWeathersLink() {
        WeatherDataModel weather = new WeatherDataModel();
        weather.setSchemeUrl("app://section?id=3");
        // The widget's click intent is sent as a broadcast; the result checked is the section
        // front for id 3, taken from the weather model's scheme URL.
        app.sendBroadcast(Weather.INSTANCE.getIntentOnWidgetClick(app, weather));
        Intent front = started();
        assertEquals(SectionFrontActivity.class.getName(), front.getComponent().getClassName());
        assertEquals(3, front.getIntExtra("SectionId", 0));
    }

    @Test
    public void linksInsideTheSectionFront() throws Exception {
        // A real SectionFrontActivity showing section 2 serves as the context, so the links below
        // are handled inside the front.
        SectionFrontActivity front = Robolectric.buildActivity(SectionFrontActivity.class,
                new Intent(app, SectionFrontActivity.class).putExtra("SectionId", 2)).setup().get();
        SchemeUrlHandler.handleSchemeUrlClick(front, "app://section?id=3");
        // The switch to section 3 is not done when handleSchemeUrlClick returns, so the test waits
        // for the current section to change.
        waitFor(() -> SectionHandler.getCurrentSection().mSectionId == 3);

        // The second item's URL matches the link's url, so the story opens at INDEX 1, its
        // zero-based position in section 2's list.
        ContentTable.getInstance().setContentList(2, Arrays.asList(
                new ContentItem("a1", 0, "First", "http://localhost/n1"),
                new ContentItem("a2", 0, "Second", "http://localhost/n2")));
        // Collects the success flag of each onProgressEnd call, in order.
        List<Boolean> ends = new ArrayList<>();
        SchemeUrlHandler.OnProgressListener listener = new SchemeUrlHandler.OnProgressListener() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressEnd(boolean success) {
                ends.add(success);
            }
        };
        // Drops the starts left over from the activity setup and the section switch, so started()
        // below sees only the story.
        shadowOf(app).clearNextStartedActivities();
        SchemeUrlHandler.processUrl(front, "app://content?sectionId=2&url=http://localhost/n2", listener);
        Intent story = started();
        assertEquals(StoryViewActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1, story.getIntExtra("INDEX", -1));

        // These three processUrl calls (story, unknown host, empty string) leave exactly two end
        // reports, true then false. The two bad links start nothing, so started() gives null.
        SchemeUrlHandler.processUrl(front, "app://nowhere", listener);
        SchemeUrlHandler.processUrl(front, "", listener);
        assertEquals(Arrays.asList(true, false), ends);
        assertNull(started());
    }

    @Test
    public void aVideoLinksNoPrerollMarkJoinsItsUrlsQueryFromEveryEntry() throws Exception {
        // The url value is encoded so that its own "?q=1" stays inside the url parameter, while
        // nopreroll stays a separate parameter. Because the decoded URL already has a query, the
        // mark is expected to be joined with "&".
        String link = "app://video?url=" + Uri.encode("http://localhost/clip.mp4?q=1") + "&nopreroll=1";
        SchemeUrlHandler.handleSchemeUrlClick(app, link);
        assertEquals("http://localhost/clip.mp4?q=1&nopreroll=1", started().getStringExtra("VIDEO_URL"));

        SectionFrontActivity front = Robolectric.buildActivity(SectionFrontActivity.class,
                new Intent(app, SectionFrontActivity.class).putExtra("SectionId", 2)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // The same link, sent from a section front by click and then by processUrl with a null
        // listener, must give the same VIDEO_URL as from the application context.
        SchemeUrlHandler.handleSchemeUrlClick(front, link);
        assertEquals("http://localhost/clip.mp4?q=1&nopreroll=1", startedFromThread().getStringExtra("VIDEO_URL"));
        SchemeUrlHandler.processUrl(front, link, null);
        assertEquals("http://localhost/clip.mp4?q=1&nopreroll=1", started().getStringExtra("VIDEO_URL"));
    }

    @Test
    public void aContentLinkWithAKnownStationPlaysIt() throws Exception {
        // Replaces the config with section 2 and a radio section, id and type 14. The radio
        // section's extra is a JSON string listing one station, keyed "A", with an Android stream
        // URL.
        AppConfig.readFromJson(app, new JSONObject().put("timeline", new JSONArray()
                .put(new JSONObject().put("id", 2).put("label", "News").put("type", 2))
                .put(new JSONObject().put("id", 14).put("label", "Radio").put("type", 14).put("extra", new JSONObject()
                        .put("stations", new JSONArray().put(new JSONObject().put("key", "A").put("stream_url_android", "http://localhost/a.mp3"))).toString())).toString()));
        // Sections must be rebuilt because the config changed after setUp.
        SectionHandler.initSections(app, null);
        SectionFrontActivity front = Robolectric.buildActivity(SectionFrontActivity.class,
                new Intent(app, SectionFrontActivity.class).putExtra("SectionId", 2)).setup().get();
        SchemeUrlHandler.handleSchemeUrlClick(front, "app://content?stationId=A");
        // The player field is filled in after the click returns, so the test polls it by
        // reflection and then checks its current item against the station's stream_url_android.
        waitFor(() -> ReflectionHelpers.getField(front, "audioPlayer") != null);
        ExoPlayer audio = ReflectionHelpers.getField(front, "audioPlayer");
        assertEquals(Uri.parse("http://localhost/a.mp3"), audio.getCurrentMediaItem().localConfiguration.uri);
        // Releases the player so it does not outlive the test.
        audio.release();
    }

    @Test
    public void contentLinksInsideTheFrontOpenTheirSectionsStory() throws Exception {
        SectionFrontActivity front = Robolectric.buildActivity(SectionFrontActivity.class,
                new Intent(app, SectionFrontActivity.class).putExtra("SectionId", 2)).setup().get();
        // Section 3's content is loaded while the front shows section 2. Links naming section 3 by
        // id and by the label "Sports" must both open its story at index 1, the position of
        // ".../m2".
        ContentTable.getInstance().setContentList(3, Arrays.asList(
                new ContentItem("b1", 0, "Match", "http://localhost/m1"),
                new ContentItem("b2", 0, "Final", "http://localhost/m2")));
        shadowOf(app).clearNextStartedActivities();
        for (String link : Arrays.asList("app://content?sectionId=3&url=http://localhost/m2",
                "app://content?sectionName=Sports&url=http://localhost/m2")) {
            SchemeUrlHandler.handleSchemeUrlClick(front, link);
            Intent story = startedFromThread();
            // The link is the assertion message, so a failure shows which of the two forms broke.
            assertEquals(link, StoryViewActivity.class.getName(), story.getComponent().getClassName());
            assertEquals(1, story.getIntExtra("INDEX", -1));
            assertEquals(3, ((NewsSection) story.getSerializableExtra("SECTION")).mSectionId);
        }

        // A content link with a url but no section, station or feed opens a web page; the test
        // expects PushType 9 on it.
        SchemeUrlHandler.handleSchemeUrlClick(front, "app://content?url=http://localhost/page");
        Intent page = startedFromThread();
        assertEquals(WebkitActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(9, page.getIntExtra("PushType", 0));
    }
}
