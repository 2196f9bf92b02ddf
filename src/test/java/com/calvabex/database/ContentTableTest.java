/*
 * Tests that NetworkHelper.getSectionContents downloads a section's RSS feed, stores its items in
 * ContentTable in feed order, and records SectionTable's last-updated time. setUp clears both
 * tables' static instance fields by reflection, so getInstance builds new ones for each test.
 */
package com.calvabex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.network.NetworkHelper;
import com.calvabex.utils.SectionHandler.NewsSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ContentTableTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(ContentTable.class, "instance", null);
        ReflectionHelpers.setStaticField(SectionTable.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theFeedDownloadStoresItsStoriesAndTimeAndReadsThemBackInOrder() {
        // Three items: the first and third have a guid, while the middle one has no guid and
        // carries a video/mp4 enclosure.
        server.enqueue(new MockResponse().setBody("<rss version=\"2.0\"><channel><title>News</title>"
                + "<item><title>First</title><link>http://localhost/1</link><guid>a1</guid></item>"
                + "<item><title>Clip</title><link>http://localhost/2</link>"
                + "<enclosure url=\"http://localhost/2.mp4\" type=\"video/mp4\" length=\"1\"/></item>"
                + "<item><title>Third</title><link>http://localhost/3</link><guid>a3</guid></item>"
                + "</channel></rss>"));
        NewsSection section = new NewsSection();
        section.mSectionId = 2;
        section.mUrl = server.url("/news.rss").toString();
        // Before the download the section has no list at all (null, not empty) and a last-updated
        // time of 0.
        assertNull(ContentTable.getInstance().getAllContentList(2, false));
        assertEquals(0, SectionTable.getInstance().getLastUpdated(2));

        long before = System.currentTimeMillis();
        // The results are read right after this call with no wait, so the call finishes
        // downloading and storing before it returns.
        NetworkHelper.getSectionContents(RuntimeEnvironment.getApplication(), section, false);

        ArrayList<ContentItem> stored = ContentTable.getInstance().getAllContentList(2, false);
        assertEquals(3, stored.size());
        assertEquals("First", stored.get(0).getTitle());
        // The guid becomes the asset id when there is one; the middle item, which has none, gets
        // its link instead.
        assertEquals("a1", stored.get(0).getAssetId());
        assertEquals(0, stored.get(0).getType());
        assertEquals("http://localhost/2", stored.get(1).getAssetId());
        // The enclosure item is stored with type 5, and plain stories with type 0.
        assertEquals(5, stored.get(1).getType());
        assertEquals("http://localhost/3", stored.get(2).getUri());
        // With true as the second argument, the list holds 2 of the 3 stories.
        assertEquals(2, ContentTable.getInstance().getAllContentList(2, true).size());
        // The last-updated time is taken during the call, so it is at least the time read just
        // before it.
        assertTrue(SectionTable.getInstance().getLastUpdated(2) >= before);
    }
}
