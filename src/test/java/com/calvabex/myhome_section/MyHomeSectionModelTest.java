/*
 * Checks MyHomeSectionModel, which builds a mixed row list of section headers, feed stories and
 * marker rows from the configured home sections. Setup resets the model, the table singletons and
 * the weather listeners through reflection. It then points the feed and weather URLs at a
 * MockWebServer, which serves two RSS feeds and a weather JSON and answers 500 for any other path.
 * Tests register an observer that records notification arguments, trigger loads, and poll through
 * waitFor until rows() matches an expected list of short names. They cover the default order,
 * saved sections, cached refreshes, a missing saved section and a weather update.
 */
package com.calvabex.myhome_section;

import static com.calvabex.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calvabex.database.ContentTable;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.database.SectionTable;
import com.calvabex.model.WeatherDataModel;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;
import com.calvabex.utils.UserPrefs;
import com.calvabex.weather.Weather;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MyHomeSectionModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this field on every weather request, so changing it changes the city in
     * later responses.
     */
    private String city = "Springfield";
    /**
     * Written by the model observer and read by the waits, so every access takes the list's own
     * lock.
     */
    private final List<Object> notices = new ArrayList<>();

    /**
     * Wraps the given item elements in an RSS 2.0 channel.
     */
    private static String rss(String... items) {
        StringBuilder rss = new StringBuilder("<rss version=\"2.0\"><channel>");
        for (String item : items) rss.append(item);
        return rss.append("</channel></rss>").toString();
    }

    @Before
    public void setUp() throws Exception {
        // Nulling these singletons makes the next getInstance() build anew from the config and
        // preferences of the current test.
        ReflectionHelpers.setStaticField(MyHomeSectionModel.class, "instance", null);
        ReflectionHelpers.setStaticField(ContentTable.class, "instance", null);
        ReflectionHelpers.setStaticField(SectionTable.class, "instance", null);
        ((List<?>) ReflectionHelpers.getStaticField(Weather.class, "weatherModelUpdateListeners")).clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // /opinion.rss and /fail.rss have no case here, so they get the default 500.
                switch (request.getRequestUrl().encodedPath()) {
                    case "/news.rss":
                        return new MockResponse().setBody(rss("<item><title>N1</title><link>http://localhost/n1</link></item>",
                                "<item><title>N2</title><link>http://localhost/n2</link></item>",
                                "<item><title>N3</title><link>http://localhost/n3</link></item>",
                                "<item><title>N4</title><link>http://localhost/n4</link></item>"));
                    case "/sports.rss":
                        return new MockResponse().setBody(rss("<item><title>V1</title><link>http://localhost/v1</link>"
                                + "<enclosure url=\"http://localhost/v1.mp4\" type=\"video/mp4\"/></item>"));
                    case "/weather":
                        return new MockResponse().setBody("{\"CurrentCondition\":{\"City\":\"" + city + "\"}}");
                    default:
                        return new MockResponse().setResponseCode(500);
                }
            }
        });
        // Only sections 2, 3, 4 and 5 are named in myhome's section_ids; the remaining top-level
        // sections appear after them in the expected lists.
        JSONArray timeline = new JSONArray()
                .put(section(1, "My Home", 17, null))
                .put(section(2, "News", 2, "/news.rss"))
                .put(section(3, "Sports", 2, "/sports.rss"))
                .put(section(4, "Local", 2, null).put("children", new JSONArray()
                        .put(section(41, "Schools", 2, null)).put(section(42, "Traffic", 2, null))))
                .put(section(5, "Weather", 13, null))
                .put(section(6, "Opinion", 2, "/opinion.rss"))
                .put(section(7, "Failing", 2, "/fail.rss"));
        AppConfig.readFromJson(context, new JSONObject()
                .put("timeline", timeline.toString())
                .put("myhome", new JSONObject().put("section_ids", new JSONArray(Arrays.asList("2", "3", "4", "5")))
                        .put("min_items", "3").toString())
                .put("weather_url", server.url("/weather").toString()));
        SectionHandler.initSections(context, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private JSONObject section(int id, String label, int type, String path) throws Exception {
        JSONObject json = new JSONObject().put("id", id).put("label", label).put("type", type);
        // Sections without a path get no url key at all.
        return path == null ? json : json.put("url", server.url(path).toString());
    }

    /** Each row as a short name: a section's label, a story's title, "-" for a filler. */
    private static List<String> rows(List<Object> list) {
        // Rows that are neither sections nor stories show as their String.valueOf text, which
        // yields the numbers and ADD_SECTION in the expected lists.
        List<String> rows = new ArrayList<>();
        for (Object row : list) {
            if (row instanceof NewsSection) rows.add(((NewsSection) row).mLabel == null ? "-" : ((NewsSection) row).mLabel);
            else if (row instanceof ContentItem) rows.add(((ContentItem) row).getTitle() == null ? "-" : ((ContentItem) row).getTitle());
            else rows.add(String.valueOf(row));
        }
        return rows;
    }

    private MyHomeSectionModel observedModel() {
        MyHomeSectionModel model = MyHomeSectionModel.getInstance();
        // A null argument is recorded as "cached", which lets a test wait for a notification that
        // carried no new data.
        model.addObserver((observable, arg) -> {
            synchronized (notices) {
                notices.add(arg == null ? "cached" : arg);
            }
        });
        return model;
    }

    private void waitForRows(MyHomeSectionModel model, List<String> expected) throws InterruptedException {
        // Polls until the model has a list whose short names equal the expected ones, so
        // asynchronous loads can finish in any timing.
        waitFor(() -> model.getContentList() != null && rows(model.getContentList()).equals(expected));
    }

    @Test
    public void buildsTheListInItsDocumentedOrderAndNotifies() throws Exception {
        MyHomeSectionModel model = observedModel();
        model.getContentListAsync(context, false);
        // News serves four stories but only N1 to N3 appear, matching min_items 3; Sports' single
        // story V1 is followed by a "-" filler row.
        waitForRows(model, Arrays.asList("News", "N1", "N2", "N3", "10", "Sports", "V1", "-",
                "Local", "Schools", "Traffic", "-", "Weather", "20", "21", "Opinion", "Failing", "-", "ADD_SECTION"));
        assertTrue(notices.contains(model.getLastUpdated()));
        // Index 9 is Schools, a child of Local, and index 15 is Opinion, the first section beyond
        // the home set.
        assertEquals(MyHomeSectionModel.FLAG_CHILD_SECTION, ((NewsSection) model.getContentList().get(9)).mUiFlags);
        assertEquals(MyHomeSectionModel.FLAG_MORE_SECTION_CHILD, ((NewsSection) model.getContentList().get(15)).mUiFlags);
    }

    @Test
    public void savedSectionsWinRefreshesWithinTheIntervalAreCachedAndAFailingFeedLeavesItsHeader() throws Exception {
        MyHomeSectionModel model = observedModel();
        ArrayList<NewsSection> chosen = new ArrayList<>(Arrays.asList(SectionHandler.getSection(7), SectionHandler.getSection(2)));
        // Saved sections Failing (7) and News (2) lead the list in the saved order; the other
        // sections follow.
        model.saveUserHomeSections(context, chosen);
        // Failing's feed answers 500, so its header stays with no stories after it.
        List<String> expected = Arrays.asList("Failing", "10", "News", "N1", "N2", "N3",
                "20", "Local", "Schools", "Traffic", "-", "21", "Sports", "Weather", "Opinion", "ADD_SECTION");
        waitForRows(model, expected);

        // A second load inside the refresh interval must notify with a null argument and make no
        // further server request.
        int requests = server.getRequestCount();
        model.getContentListAsync(context, false);
        waitFor(() -> {
            synchronized (notices) {
                return notices.contains("cached");
            }
        });
        assertEquals(requests, server.getRequestCount());

        // A fresh instance must read back the same saved sections from preferences.
        ReflectionHelpers.setStaticField(MyHomeSectionModel.class, "instance", null);
        assertEquals(chosen, MyHomeSectionModel.getInstance().getSectionList());

        // A saved section that is gone is left out.
        UserPrefs.setMyHomeUserSectionIds("[99, 2]");
        // Section 99 is not in the timeline, so only section 2 survives.
        ReflectionHelpers.setStaticField(MyHomeSectionModel.class, "instance", null);
        assertEquals(List.of(SectionHandler.getSection(2)), MyHomeSectionModel.getInstance().getSectionList());
    }

    @Test
    public void aNewLocationPutsItsWeatherIntoTheWeatherRow() throws Exception {
        // Loads weather once with no location, so the Weather row holds the first response's city.
        Weather.INSTANCE.getWeatherImmediate(null, new Weather.OnWeatherLoadedListner() {});
        waitFor(() -> Weather.INSTANCE.getWeather() != null);
        MyHomeSectionModel model = observedModel();
        model.getContentListAsync(context, false);
        waitFor(() -> model.getContentList() != null);
        // Finds the Weather row by its label so the same index can be read again after the update.
        int weatherRow = rows(model.getContentList()).indexOf("Weather");
        NewsSection weather = (NewsSection) model.getContentList().get(weatherRow);
        assertEquals("Springfield", ((WeatherDataModel) weather.mExtraInfo).getCurrentCondition().getCity());

        // The new city takes effect for the next request, and loading for a new location notifies
        // the model with a WeatherDataModel argument.
        city = "New York";
        Weather.INSTANCE.getWeatherImmediate("10001", new Weather.OnWeatherLoadedListner() {});
        waitFor(() -> {
            synchronized (notices) {
                return notices.stream().anyMatch(n -> n instanceof WeatherDataModel);
            }
        });
        weather = (NewsSection) model.getContentList().get(weatherRow);
        assertEquals("New York", ((WeatherDataModel) weather.mExtraInfo).getCurrentCondition().getCity());
    }
}
