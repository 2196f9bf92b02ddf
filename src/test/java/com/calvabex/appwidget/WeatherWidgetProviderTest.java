/*
 * Robolectric tests for WeatherWidgetProvider that add a widget through ShadowAppWidgetManager and
 * read the views it renders. A custom shadow routes updates made by provider to each of that
 * provider's widget ids, so they reach the widget the test created. addWidget points weather_url
 * at a local server, creates the widget, waits for the provider's request and returns the rendered
 * view. Tests check that the served weather appears, that a tap leads through SectionFrontActivity
 * to WeatherActivity, and that a reply with no weather leaves the loading state.
 */
package com.calvabex.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.calvabex.MainLooperWait;
import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.activity.WeatherActivity;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherWidgetProviderTest.ShadowWidgetService.class)
public class WeatherWidgetProviderTest {

    /** As the system's widget service does, an update by provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetService extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds lists the widgets created for that provider, and the id-array
            // overload applies the views to each of them.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Id of the widget created by the latest addWidget call, kept so the polling loop can re-read
     * that widget's view.
     */
    private int id;

    private View addWidget() throws Exception {
        AppConfig.readFromJson(context, new JSONObject().put("weather_url", server.url("/weather").toString()));
        // Robolectric's createWidget instantiates the provider and calls its onUpdate, which is
        // what sends the weather request.
        id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        // Waits up to 5 seconds for the request; on timeout takeRequest returns null, and the
        // result is not checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServedWeather() throws Exception {
        // The weather reply carries a WeatherIconURL on the same server, and a 404 is queued
        // behind it for any request that follows, such as one for that icon.
        server.enqueue(new MockResponse().setBody("{\"CurrentCondition\":{\"City\":\"Springfield\",\"Temperature\":\"72\","
                + "\"WeatherDescShort\":\"Sunny\",\"WeatherIconURL\":\"" + server.url("/icons/sun.png") + "\"}}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        View widget = addWidget();
        // Polls for up to 10 seconds: it idles the main looper, sleeps 20 ms to give background
        // work time, and re-reads the widget's view until the temperature shows "72°".
        long until = System.currentTimeMillis() + 10_000;
        while (!text(widget, R.id.temperature_textview).equals("72°") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        }
        assertEquals("72°", text(widget, R.id.temperature_textview));
        assertEquals("Springfield", text(widget, R.id.location_textview));
        assertEquals("Sunny", text(widget, R.id.condition_textview));
        // The loading indicator is hidden once the weather is shown.
        assertEquals(View.GONE, widget.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void theTapOnTheStandInServersWeatherOpensTheWeatherScreen() throws Exception {
        // Reads the config JSON from stubs/server/config.json, relative to the working directory,
        // and overrides its weather_url with this server's.
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/config.json")));
        AppConfig.readFromJson(context, new JSONObject(config).put("weather_url", server.url("/weather").toString()));
        // Sections come from that config, so the section front has them when it handles the tap.
        SectionHandler.initSections(context, null);
        server.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("stubs/server/weather.json")))));
        id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        MainLooperWait.waitFor(() -> text(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id), R.id.temperature_textview).equals("72°"));
        // The widget root is clicked, and idling delivers what the click sends before the started
        // activity is read.
        shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(R.id.weather_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building SectionFrontActivity from that intent makes it start WeatherActivity in turn.
        Robolectric.buildActivity(SectionFrontActivity.class, front).setup();
        Intent weather = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
    }

    @Test
    public void aReplyWithNoWeatherLeavesTheWidgetAsItWas() throws Exception {
        // An empty body carries no weather to show.
        server.enqueue(new MockResponse().setBody(""));
        View widget = addWidget();
        // The sleep gives the request time to finish in the background before the main looper is
        // idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The widget keeps its starting state: location shows the loading string, temperature is
        // empty and the progress view is visible.
        assertEquals(context.getString(R.string.loading), text(widget, R.id.location_textview));
        assertEquals("", text(widget, R.id.temperature_textview));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.loading).getVisibility());
    }
}
