/*
 * Checks that Utils.launchUrl starts an intent which, used to build WebkitActivity, shows the
 * given title in tvTitle and loads the given URL in the WebView.
 */
package com.calvabex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebkitActivityTest {

    @Test
    public void launchUrlShowsThePageInTheWebView() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.launchUrl(app, "http://localhost/page.html", "A page", "News");
        // Robolectric records the intent started from the application instead of running it, so
        // the test passes it to buildActivity by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebkitActivity activity = Robolectric.buildActivity(WebkitActivity.class, intent).setup().get();
        assertEquals("A page", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://localhost/page.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
