/*
 * Robolectric tests drive WeatherActivity against a local MockWebServer that serves JSON built by
 * weather(). open() points AppConfig's weather_url at that server, queues one reply, builds the
 * activity and waits on the main looper until the progress view is gone, so each test starts after
 * the first load has settled. Tests then reach the views through the data binding on the content
 * root, click them, and check the intents started, the dialog flow for a new zip code and what a
 * failing reply leaves on screen. The server is shut down after each test.
 */
package com.calvabex.activity;

import static com.calvabex.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvabex.exoplayer.VideoPlayerActivity;
import com.calvabex.mflib_common.databinding.ActivityWeatherBinding;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.UserPrefs;
import com.calvabex.weather.Weather;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import androidx.databinding.DataBindingUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /**
     * Application context from Robolectric; AppConfig reads its settings against it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own server and reply queue.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the weather reply body. The radar link and the video forecast URL are always present,
     * but VideoURL and MapsPageUrl are only added when withAllBlocks is true, which is what
     * decides whether the doppler and map center blocks are shown.
     */
    private String weather(boolean withAllBlocks) throws Exception {
        JSONObject current = new JSONObject().put("City", "Springfield").put("Temperature", "72")
                .put("LowTemperature", "60").put("HighTemperature", "75").put("RealFeelTemperature", "70")
                .put("Humidity", "40").put("Pressure", "30.1").put("WindSpeedMiles", "10")
                .put("WindDirection", "NW").put("PrecipChance", "20").put("WeatherDescShort", "Sunny");
        // The links point back at the same server, so they are absolute URLs the tests can compare
        // against the intents the clicks start.
        JSONObject radar = new JSONObject().put("link", server.url("/radar.html").toString());
        JSONObject station = new JSONObject().put("ForecastDetail", "Clear skies")
                .put("VideoForecastUrl", server.url("/forecast.mp4").toString());
        if (withAllBlocks) {
            radar.put("VideoURL", server.url("/doppler.mp4").toString())
                    .put("MapsPageUrl", server.url("/maps.html").toString());
        }
        JSONArray week = new JSONArray();
        // Five days are served so the weekly list can be checked before and after "view more": 3
        // rows at first, then all 5.
        for (String day : new String[]{"Mon", "Tue", "Wed", "Thu", "Fri"}) {
            week.put(new JSONObject().put("Day", day).put("LowTemperature", "58").put("HighTemperature", "77"));
        }
        // A single hourly entry, so the hourly list should hold exactly 1 row.
        JSONArray hours = new JSONArray().put(new JSONObject().put("Time", "1 PM").put("Temperature", "73"));
        return new JSONObject().put("CurrentCondition", current).put("Radar", radar).put("StationForecast", station)
                .put("WeeklyForecast", week).put("HourlyForecast", hours).toString();
    }

    private WeatherActivity open(MockResponse reply) throws Exception {
        // The config must be read before the activity is built, so that the request the activity
        // makes goes to this server.
        AppConfig.readFromJson(context, new JSONObject().put("weather_url", server.url("/weather").toString()));
        // The reply is queued before setup, so it is already waiting when the activity asks for
        // it.
        server.enqueue(reply);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        View progress = binding(activity).mainProgress;
        // The progress view going GONE marks the end of the load; the failing-server test relies
        // on it being hidden after an error as well.
        waitFor(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    private static ActivityWeatherBinding binding(WeatherActivity activity) {
        // The first child of the content frame is the root of the inflated layout, and
        // DataBindingUtil.getBinding returns the binding attached to that root.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheServedWeatherAndHidesTheBlocksWithoutUrls() throws Exception {
        ActivityWeatherBinding b = binding(open(new MockResponse().setBody(weather(false))));
        assertEquals("Springfield", text(b.location));
        // Values are formatted from the raw strings: "72" becomes "72°", and Low 60 / High 75
        // become "Low 60° / High 75°".
        assertEquals("72°", text(b.temp));
        assertEquals("Low 60° / High 75°", text(b.minMax));
        assertEquals("Feels like 70°", text(b.feelsLike));
        assertEquals("Humidity 40%", text(b.humidity));
        assertEquals("Wind 10 mph", text(b.windSpeed));
        assertEquals("Wind from NW", text(b.windDirection));
        assertEquals("Pressure 30.1 in", text(b.pressure));
        assertEquals("Precipitation 20%", text(b.precipitation));
        assertEquals("Clear skies", text(b.detailForecast));
        // Radar and video forecast holders stay visible because the link and VideoForecastUrl are
        // served; doppler and map center are GONE because weather(false) leaves out their URLs.
        assertEquals(View.VISIBLE, b.radarHolder.getVisibility());
        assertEquals(View.VISIBLE, b.videoForecastHolder.getVisibility());
        assertEquals(View.GONE, b.dopplerHolder.getVisibility());
        assertEquals(View.GONE, b.mapCenterHolder.getVisibility());

        // Of the 5 days served, only 3 are shown until the view-more button is clicked.
        assertEquals(3, b.weeklyForecast.getAdapter().getItemCount());
        assertEquals(1, b.hourlyForecast.getAdapter().getItemCount());
        b.viewMoreBtn.performClick();
        assertEquals(5, b.weeklyForecast.getAdapter().getItemCount());
        // Once every day is listed, the button hides itself.
        assertEquals(View.GONE, b.viewMoreBtn.getVisibility());
    }

    /**
     * Returns the next intent started by the activity after the click, or null if the click
     * started nothing.
     */
    private Intent clickStarts(WeatherActivity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clicksOpenTheModelsPagesAndVideosAndDoneCloses() throws Exception {
        WeatherActivity activity = open(new MockResponse().setBody(weather(true)));
        ActivityWeatherBinding b = binding(activity);
        // The radar link opens a web page screen whose URL travels in the "WebKitUrl" extra.
        assertEquals(server.url("/radar.html").toString(),
                clickStarts(activity, b.icontrolRadarHyperlink).getStringExtra("WebKitUrl"));
        assertEquals(server.url("/maps.html").toString(),
                clickStarts(activity, b.mapCenterImage).getStringExtra("WebKitUrl"));
        // Doppler and the video forecast open VideoPlayerActivity, passing the clip in the
        // "VIDEO_URL" extra.
        Intent doppler = clickStarts(activity, b.dopplerImage);
        assertEquals(VideoPlayerActivity.class.getName(), doppler.getComponent().getClassName());
        assertEquals(server.url("/doppler.mp4").toString(), doppler.getStringExtra("VIDEO_URL"));
        assertEquals(server.url("/forecast.mp4").toString(),
                clickStarts(activity, b.videoForecastThumbnail).getStringExtra("VIDEO_URL"));

        b.doneBtn.performClick();
        // Done closes the screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search of a view tree; returns the first EditText met, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aNewZipCodeLoadsItsWeatherAndTellsTheListeners() throws Exception {
        ActivityWeatherBinding b = binding(open(new MockResponse().setBody(weather(false))));
        // Takes the first load's request off the queue, so the next takeRequest returns the
        // request made for the new zip code.
        server.takeRequest(5, TimeUnit.SECONDS);
        // A one-element array, because a lambda can only capture effectively final locals and
        // still needs to set the flag.
        boolean[] told = {false};
        Weather.INSTANCE.addWeatherModelUpdateListener(() -> told[0] = true);
        // The second reply is the same weather with the city renamed, so the label shows whether
        // the new reply was applied.
        server.enqueue(new MockResponse().setBody(weather(false).replace("Springfield", "New York")));

        b.locationNameHolder.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText is found by walking the dialog's decor view instead of looking it up by id.
        findEditText(dialog.getWindow().getDecorView()).setText("10001");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the positive button before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The zip code reaches the server as the "zip" query parameter.
        assertEquals("10001", request.getRequestUrl().queryParameter("zip"));
        waitFor(() -> told[0]);
        assertEquals("New York", text(b.location));
        // The new zip code is also kept in UserPrefs as the weather location.
        assertEquals("10001", UserPrefs.getWeatherLocation());
    }

    @Test
    public void aFailingServerLeavesTheScreenOpenWithItsProgressHidden() throws Exception {
        // With a 500 reply the screen stays open and the temperature stays empty.
        WeatherActivity activity = open(new MockResponse().setResponseCode(500));
        assertFalse(activity.isFinishing());
        assertEquals("", text(binding(activity).temp));
    }
}
