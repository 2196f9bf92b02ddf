/*
 * Robolectric tests for NtvNativeLandingPageActivity, built before each test from an intent
 * carrying the Nativo SDK URL, title and author extras. Tests check the bound title, author,
 * loaded URL and default text zoom. They also cover the progress view that the WebView client's
 * onPageFinished hides, the share chooser, header visibility while scrolling, the font size
 * dialog, and that a double tap finishes the page.
 */
package com.calvabex.ads.nativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.UserPrefs;

import net.nativo.sdk.NativoSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NtvNativeLandingPageActivityTest {

    /**
     * The share text must end with this URL, and the WebView must load it.
     */
    private static final String ARTICLE = "http://localhost/sponsored/story.html";
    private NtvNativeLandingPageActivity activity;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NtvNativeLandingPageActivity.class)
                .putExtra(NativoSDK.EXTRA_URL, ARTICLE)
                .putExtra(NativoSDK.EXTRA_TITLE, "Sponsored story")
                .putExtra(NativoSDK.EXTRA_AUTHOR, "A. Sponsor");
        // Builds the activity fresh for each test, so state left by one test, such as scrolling or
        // a finished activity, never carries over.
        activity = Robolectric.buildActivity(NtvNativeLandingPageActivity.class, intent).setup().get();
    }

    @Test
    public void opensWithItsViewsBoundAndShares() {
        assertEquals("Sponsored story", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("A. Sponsor", ((TextView) activity.findViewById(R.id.tvAuthor)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(ARTICLE, shadowOf(webView).getLastLoadedUrl());
        // Text zoom starts at the defaultFont integer resource.
        assertEquals(activity.getResources().getInteger(R.integer.defaultFont), webView.getSettings().getTextZoom());

        View progress = activity.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand to
        // check that it hides the progress view.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ARTICLE);
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and that intent's text ends
        // with the article URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ARTICLE));

        // Without a share URL from the SDK, share still opens the chooser.
        activity = Robolectric.buildActivity(NtvNativeLandingPageActivity.class).setup().get();
        // This activity was built with no extras at all, yet the share click still has to start a
        // chooser.
        activity.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void scrollingUpShowsAndDownHidesTheHeader() {
        ScrollView scrollView = activity.findViewById(R.id.scrollLayout);
        ((TextView) activity.findViewById(R.id.tvTitle)).setMinHeight(5000);
        // The scroll view is measured and laid out by hand at 400 by 600 with a 5000-pixel title
        // inside. ScrollView clamps scrollTo to its content, so without this there would be no
        // room to scroll.
        scrollView.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 400, 600);
        View header = activity.findViewById(R.id.headerLayout);

        // Scrolling down to 200 hides the header.
        scrollView.scrollTo(0, 200);
        assertEquals(View.GONE, header.getVisibility());
        // Moving back up by only 5 pixels leaves it hidden, while a further move up to 180 (15
        // more) shows it, so small moves are ignored.
        scrollView.scrollTo(0, 195);
        assertEquals("a small move changes nothing", View.GONE, header.getVisibility());
        scrollView.scrollTo(0, 180);
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void aFontSizeChoiceReachesTheWebView() {
        activity.findViewById(R.id.fontSize).performClick();
        // Idling lets the dialog opened by the click be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 2, 2);
        // Choosing list position 2 applies fontSizeValues[2]; the test expects that value as the
        // WebView's text zoom and as the font size saved in UserPrefs.
        int large = activity.getResources().getIntArray(R.array.fontSizeValues)[2];
        assertEquals(large, ((WebView) activity.findViewById(R.id.webView)).getSettings().getTextZoom());
        assertEquals(large, UserPrefs.getFontSize());
    }

    @Test
    public void aDoubleTapClosesThePage() {
        WebView webView = activity.findViewById(R.id.webView);
        long t = SystemClock.uptimeMillis();
        // Down at t, up 50 ms later, then a second down at t + 150: the page treats this pair of
        // taps as a double tap and finishes.
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
