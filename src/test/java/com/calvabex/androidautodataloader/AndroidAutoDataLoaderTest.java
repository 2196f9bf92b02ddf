/*
 * Tests AndroidAutoDataLoader's download, keeping and deletion of an audio feed, using a local
 * MockWebServer. load() hands the loader a listener that completes a future with the loaded feed,
 * or on failure with the kept feed (or the error when nothing was kept). It then waits up to 10
 * seconds, so each call blocks until the loader reports. Tests check the parsed items, the request
 * path, the kept copy, deletion, and that a 500 or empty reply keeps the earlier feed.
 */
package com.calvabex.androidautodataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvabex.androidautodataloader.businessmodel.AndroidAutoDataLoader;
import com.calvabex.androidautodataloader.networkmodel.AudioData;
import com.calvabex.androidautodataloader.presenter.AudioDataLoadingListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidAutoDataLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * A single loader per test instance, so the kept feed is shared by each load() within a test.
     */
    private final AndroidAutoDataLoader loader = new AndroidAutoDataLoader(context);

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Loads the feed and answers what the listener was told: the feed, or the kept one on failure. */
    private Object load() throws Exception {
        // A CompletableFuture completes only once; later calls to complete are ignored.
        CompletableFuture<Object> told = new CompletableFuture<>();
        loader.getDataFromServer(server.url("/feeds/auto.json").toString(), new AudioDataLoadingListener() {
            @Override
            public void onAudioDataLoaded(AudioData audioData) {
                told.complete(audioData);
            }

            @Override
            public void onAudioDataLoadingFailed(Throwable error, AudioData savedData) {
                // Returning the Throwable only when nothing was kept lets a caller tell the two
                // outcomes apart with instanceof.
                told.complete(savedData == null ? error : savedData);
            }
        });
        // get throws a TimeoutException if the listener is not called within 10 seconds.
        return told.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void loadsKeepsReadsBackAndDeletesTheFeed() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"title\":\"News radio\",\"items\":[{\"title\":\"Top of the hour\",\"audio_url\":\"http://a/1.mp3\"}]}"));
        AudioData loaded = (AudioData) load();
        assertEquals("Top of the hour", loaded.getItems().get(0).getTitle());
        // The request path is exactly the one passed to getDataFromServer.
        assertEquals("/feeds/auto.json", server.takeRequest().getPath());

        // getSavedData reads back the copy the successful load kept, title and items included.
        AudioData kept = loader.getSavedData();
        assertEquals("News radio", kept.getTitle());
        assertEquals("http://a/1.mp3", kept.getItems().get(0).getAudioUrl());

        loader.deleteData(context);
        // After deleteData there is nothing kept, so null is returned.
        assertNull(loader.getSavedData());
    }

    @Test
    public void aFailingServerLeavesTheKeptFeed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"title\":\"Kept\"}"));
        // This first load keeps the feed titled "Kept" for the failure cases below.
        load();
        server.enqueue(new MockResponse().setResponseCode(500));
        // The 500 goes down the failure path, which hands back the kept feed; the cast holds
        // because one was kept.
        AudioData told = (AudioData) load();
        assertEquals("Kept", told.getTitle());
        assertEquals("Kept", loader.getSavedData().getTitle());

        server.enqueue(new MockResponse().setBody(""));
        // An empty body still leads to an AudioData, not an error, and the kept feed is unchanged.
        assertTrue(load() instanceof AudioData);
        assertEquals("Kept", loader.getSavedData().getTitle());
    }
}
