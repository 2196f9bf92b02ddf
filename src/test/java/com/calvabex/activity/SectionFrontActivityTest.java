/*
 * Tests the section front screen under Robolectric against a local mock web server. Before each
 * test, setUp() clears the static instances and the current section by reflection and queues one
 * RSS response with two stories. It then loads a config whose timeline has section 1 (My Home) and
 * section 2 (News), with News pointing at the feed and set as My Home's only chosen section. Each
 * test opens the activity for a section id, waits for its list rows, then checks the rows, the
 * title, the current section or the activity that a tap starts.
 */
package com.calvabex.activity;

import static com.calvabex.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvabex.database.ContentTable;
import com.calvabex.database.SectionTable;
import com.calvabex.mflib_common.R;
import com.calvabex.model.AlertTableModel;
import com.calvabex.myhome_section.MyHomeSectionModel;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SectionFrontActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept between steps so a test can swap in another timeline and still keep the myhome entry.
     */
    private JSONObject config;

    @Before
    public void setUp() throws Exception {
        // Nulling these static fields makes each test build fresh instances instead of seeing
        // sections, stories or a current section left by an earlier test.
        ReflectionHelpers.setStaticField(MyHomeSectionModel.class, "instance", null);
        ReflectionHelpers.setStaticField(ContentTable.class, "instance", null);
        ReflectionHelpers.setStaticField(SectionTable.class, "instance", null);
        ReflectionHelpers.setStaticField(SectionHandler.class, "currentSection", null);
        // Only this one response is queued; a test that makes another fetch must queue its own
        // answer.
        server.enqueue(new MockResponse().setBody("<rss version=\"2.0\"><channel>"
                + "<item><title>N1</title><link>http://localhost/n1</link></item>"
                + "<item><title>N2</title><link>http://localhost/n2</link></item>"
                + "</channel></rss>"));
        JSONArray timeline = new JSONArray()
                .put(new JSONObject().put("id", 1).put("label", "My Home").put("type", 17))
                .put(new JSONObject().put("id", 2).put("label", "News").put("type", 2).put("url", server.url("/news.rss")));
        // The timeline and the myhome block are both stored as JSON strings inside the config;
        // section_ids holds the string "2", so News is My Home's only choice.
        config = new JSONObject().put("timeline", timeline.toString())
                .put("myhome", new JSONObject().put("section_ids", new JSONArray().put("2")).toString());
        AppConfig.readFromJson(context, config);
        // Sections are built after the config is read, because they are made from its timeline.
        SectionHandler.initSections(context, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs the main looper every 20 ms, for up to ten seconds, until the adapter has at least
     * count rows. On timeout it still returns the rows it has, so the caller's equality check
     * shows the short list. Each row is compared by String.valueOf of its item.
     */
    private static List<String> rowsOnceShown(SectionFrontActivity front, int count) throws InterruptedException {
        ListAdapter rows = ((ListView) front.findViewById(R.id.sectionRows)).getAdapter();
        for (long until = System.currentTimeMillis() + 10_000; rows.getCount() < count && System.currentTimeMillis() < until; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) shown.add(String.valueOf(rows.getItem(i)));
        return shown;
    }

    /**
     * A parent section, Sports, over one list, Local.
     */
    private static JSONObject parentSection() throws Exception {
        return new JSONObject().put("id", 3).put("label", "Sports").put("type", 2).put("children",
                new JSONArray().put(new JSONObject().put("id", 5).put("label", "Local").put("type", 2)));
    }

    /**
     * Only the timeline is replaced; the myhome entry stays, so News is still My Home's only
     * chosen section.
     */
    private void useTimeline(JSONArray timeline) throws Exception {
        AppConfig.readFromJson(context, config.put("timeline", timeline.toString()));
        SectionHandler.initSections(context, null);
    }

    /**
     * setup() takes the activity through create, start and resume, so its list exists before the
     * test reads it.
     */
    private static SectionFrontActivity open(int sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionFrontActivity.class)
                .putExtra(SectionFrontActivity.EXTRA_SECTION_ID, sectionId);
        return Robolectric.buildActivity(SectionFrontActivity.class, intent).setup().get();
    }

    @Test
    public void showsAListSectionsStoriesFromItsFeed() throws Exception {
        SectionFrontActivity front = open(2);
        assertEquals(Arrays.asList("N1", "N2"), rowsOnceShown(front, 2));
        assertEquals("News", ((TextView) front.findViewById(R.id.sectionTitle)).getText().toString());
        assertEquals(2, SectionHandler.getCurrentSection().mSectionId);
        assertTrue(front.isSectionFrontLoaded());
    }

    @Test
    public void showsMyHomesList() throws Exception {
        SectionFrontActivity front = open(1);
        // Four rows: the News heading, its two stories N1 and N2, then the Add a section row.
        assertEquals(Arrays.asList("News", "N1", "N2", "Add a section"), rowsOnceShown(front, 4));
    }

    @Test
    public void aListSectionWhoseRefreshFailsShowsItsStoredStories() throws Exception {
        assertEquals(Arrays.asList("N1", "N2"), rowsOnceShown(open(2), 2));
        // Sets section 2's last update to 1 ms after the epoch, so the second open treats it as
        // stale and asks the server again.
        SectionTable.getInstance().setLastUpdated(2, 1);
        // The refetch gets this 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        SectionFrontActivity front = open(2);
        server.takeRequest(5, TimeUnit.SECONDS);
        // N1 and N2 still show after the failed refresh, so they come from what the first open
        // stored.
        assertEquals(Arrays.asList("N1", "N2"), rowsOnceShown(front, 2));
    }

    @Test
    public void aSectionNamedByTheIntentOpensAsTheMenuOpensIt() throws Exception {
        // Section 4 has type 13; opening it starts WeatherActivity instead of showing a list, as
        // the next assertions check.
        JSONArray timeline = new JSONArray(config.getString("timeline"))
                .put(new JSONObject().put("id", 4).put("label", "Weather").put("type", 13));
        useTimeline(timeline);
        SectionFrontActivity front = open(4);
        Intent weather = shadowOf(front).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        // Behind it the front shows the first section that it shows itself, else the current one.
        assertEquals("My Home", ((TextView) front.findViewById(R.id.sectionTitle)).getText().toString());
        // Once News is made current, the front behind the weather screen shows News instead of My
        // Home.
        ReflectionHelpers.setStaticField(SectionHandler.class, "currentSection", SectionHandler.getSection(2));
        front = open(4);
        assertEquals("News", ((TextView) front.findViewById(R.id.sectionTitle)).getText().toString());
        // A parent first in the tree is no list: the front lands on its first child.
        JSONArray parentFirst = new JSONArray().put(parentSection());
        // Sports goes before every other section, so the first section in the tree is now a
        // parent.
        for (int i = 0; i < timeline.length(); i++) parentFirst.put(timeline.get(i));
        useTimeline(parentFirst);
        // Clearing the current section makes the front fall back to the first section again.
        ReflectionHelpers.setStaticField(SectionHandler.class, "currentSection", null);
        front = open(4);
        assertEquals("Local", ((TextView) front.findViewById(R.id.sectionTitle)).getText().toString());
    }

    @Test
    public void storyAndSectionRowsOpenWhatTheyShow() throws Exception {
        useTimeline(new JSONArray(config.getString("timeline")).put(parentSection()));
        SectionFrontActivity front = open(1);
        ListView rows = front.findViewById(R.id.sectionRows);
        // Seven rows: the News heading, N1, N2, More sections, the Sports heading, its child
        // Local, and Add a section. That puts N2 at position 2 and Sports at position 4.
        assertEquals(Arrays.asList("News", "N1", "N2", "More sections", "Sports", "Local", "Add a section"), rowsOnceShown(front, 7));
        // Position 2 is N2, the second story of News, so the story screen gets INDEX 1 along with
        // both stories of the section.
        rows.performItemClick(null, 2, 2);
        Intent story = shadowOf(front).getNextStartedActivity();
        assertEquals(StoryViewActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1, story.getIntExtra("INDEX", -1));
        assertEquals(2, ((List<?>) story.getSerializableExtra("CONTENTS")).size());
        assertEquals(2, ((SectionHandler.NewsSection) story.getSerializableExtra("SECTION")).mSectionId);

        // A parent's row is a heading: its tap opens nothing.
        rows.performItemClick(null, 4, 4);
        assertEquals("My Home", ((TextView) front.findViewById(R.id.sectionTitle)).getText().toString());
        assertEquals(1, SectionHandler.getCurrentSection().mSectionId);

        // Position 0 is the News heading: tapping it switches this same front to News. The rows
        // then become its two stories, so position 0 is N1 and its tap gives INDEX 0.
        rows.performItemClick(null, 0, 0);
        assertEquals("News", ((TextView) front.findViewById(R.id.sectionTitle)).getText().toString());
        assertEquals(2, SectionHandler.getCurrentSection().mSectionId);
        assertEquals(Arrays.asList("N1", "N2"), rowsOnceShown(front, 2));
        rows.performItemClick(null, 0, 0);
        story = shadowOf(front).getNextStartedActivity();
        assertEquals(0, story.getIntExtra("INDEX", -1));
        assertEquals(2, ((SectionHandler.NewsSection) story.getSerializableExtra("SECTION")).mSectionId);
    }

    @Test
    public void addASectionSavesTheCheckedSectionsInTheAppsOrder() throws Exception {
        useTimeline(new JSONArray(config.getString("timeline")).put(parentSection()));
        SectionFrontActivity front = open(1);
        List<String> shown = rowsOnceShown(front, 7);
        ((ListView) front.findViewById(R.id.sectionRows)).performItemClick(null, shown.indexOf("Add a section"), 0);

        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Three choices, and position 0 starts checked.
        assertEquals(3, choices.getCount());
        assertTrue(choices.isItemChecked(0));
        // The third choice is checked before the second, yet the saved ids still come out as
        // [2,3,5], in the timeline's order rather than the tap order.
        choices.performItemClick(null, 2, 2);
        choices.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen ids are stored as a JSON array string.
        assertEquals("[2,3,5]", UserPrefs.getMyHomeUserSectionIds());
        ListAdapter rows = ((ListView) front.findViewById(R.id.sectionRows)).getAdapter();
        // The list reloads asynchronously, and the old list also had seven rows. Waiting until
        // Sports is at position 3 makes sure the new rows are in place before the full list is
        // read.
        waitFor(() -> rows.getCount() > 3 && "Sports".equals(rows.getItem(3)));
        assertEquals(Arrays.asList("News", "N1", "N2", "Sports", "Local", "Local", "Add a section"), rowsOnceShown(front, 7));
    }

    @Test
    public void anAlertRowsTapOpensItsLink() throws Exception {
        // Clears the alert table's instance so this test loads its alerts from the server below.
        ReflectionHelpers.setStaticField(AlertTableModel.class, "instance", null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/alerts") ? new MockResponse().setBody(
                        "[{\"title\": \"Road closed\", \"action\": \"app://webkit?url=http://localhost/roads\"}]")
                        : new MockResponse().setResponseCode(404);
            }
        });
        AppConfig.readFromJson(context, config.put("alerts_table_url", server.url("/alerts")));
        SectionFrontActivity front = open(1);
        // The alert row comes first on My Home.
        assertEquals("Road closed", rowsOnceShown(front, 1).get(0));
        ((ListView) front.findViewById(R.id.sectionRows)).performItemClick(null, 0, 0);
        Intent page = shadowOf(front).getNextStartedActivity();
        assertEquals(WebkitActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/roads", page.getStringExtra(WebkitActivity.EXTRA_URL));
    }
}
