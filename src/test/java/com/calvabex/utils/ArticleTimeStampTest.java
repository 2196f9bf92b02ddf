/*
 * Checks ArticleTimeStamp's labels and colours in two modes, chosen by the scrippsDateFormat
 * boolean resource. Date mode shows a date even for an article five minutes old. Age mode shows
 * minutes ago, then a clock time, then a date as the article gets older, and it colours a recent
 * article red. Each test fixes the default zone to New York and the locale to US, so that expected
 * strings built with SimpleDateFormat match, and it restores the earlier zone afterwards. Expected
 * strings are formatted from the same timestamps the code receives, so they hold at any time of
 * day.
 */
package com.calvabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.calvabex.mflib_common.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ArticleTimeStampTest {

    /**
     * The default zone before the test, put back in tearDown.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The app's context, with scrippsDateFormat set as given. */
    private static Context withAgeFormat(boolean ages) {
        Context app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // Answers scrippsDateFormat from the argument and every other id from the app's real
        // resources. The wrapper returns these resources, so code reading the flag through this
        // context sees the chosen mode.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.scrippsDateFormat ? ages : super.getBoolean(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /**
     * Ages are measured from the call time, so a few milliseconds pass before the code reads the
     * clock. For example, 90 s still reads "1 min ago" and 5 min plus 500 ms still reads "5 mins
     * ago".
     */
    private static Timestamp ago(long millis) {
        return new Timestamp(System.currentTimeMillis() - millis);
    }

    private static String format(Timestamp ts, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(ts);
    }

    @Test
    public void dateModeShowsDates() {
        Context context = withAgeFormat(false);
        Timestamp fiveMinutes = ago(5 * 60_000);
        // The short form is weekday, month and day; passing true gives the long form with year,
        // time and zone.
        assertEquals(format(fiveMinutes, "EEE, MMM dd"), ArticleTimeStamp.getTimeStamp(context, fiveMinutes, false));
        assertEquals(format(fiveMinutes, "EEE MMM dd, yyyy h:mm a zzz"), ArticleTimeStamp.getTimeStamp(context, fiveMinutes, true));
        assertEquals("#808080", ArticleTimeStamp.getTimeStampColor(context, fiveMinutes));
        // A null timestamp gives an empty string rather than throwing.
        assertEquals("", ArticleTimeStamp.getTimeStamp(context, null, false));
    }

    @Test
    public void ageModeShowsAgesThenClockThenDate() {
        Context context = withAgeFormat(true);
        assertEquals("1 min ago", ArticleTimeStamp.getTimeStamp(context, ago(90_000), false));
        assertEquals("5 mins ago", ArticleTimeStamp.getTimeStamp(context, ago(5 * 60_000 + 500), false));
        Timestamp twoHours = ago(2 * 3600_000);
        // At two hours old, age mode switches to the clock time with zone. At 48 hours it shows
        // the same short and long date forms as date mode.
        assertEquals(format(twoHours, "h:mm a zzz"), ArticleTimeStamp.getTimeStamp(context, twoHours, false));
        Timestamp twoDays = ago(48 * 3600_000);
        assertEquals(format(twoDays, "EEE, MMM dd"), ArticleTimeStamp.getTimeStamp(context, twoDays, false));
        assertEquals(format(twoDays, "EEE MMM dd, yyyy h:mm a zzz"), ArticleTimeStamp.getTimeStamp(context, twoDays, true));

        // Ten minutes old is red and 31 minutes is grey, so the change to grey comes somewhere
        // between those ages.
        assertEquals("#ff0000", ArticleTimeStamp.getTimeStampColor(context, ago(10 * 60_000)));
        assertEquals("#808080", ArticleTimeStamp.getTimeStampColor(context, ago(31 * 60_000)));
    }

    @Test
    public void convertsAZonedTimeToLocalOrKeepsItWhenTheZoneIsBad() {
        // "+0000" is read as UTC, and New York is five hours behind in January, so noon becomes
        // 07:00. The expected value has no fraction, so the 250 ms is dropped.
        Timestamp noon = Timestamp.valueOf("2026-01-15 12:00:00.250");
        assertEquals(Timestamp.valueOf("2026-01-15 07:00:00"), ArticleTimeStamp.convertToLocalTime(noon, "+0000"));
        // A zone that cannot be parsed returns the very same Timestamp object.
        assertSame(noon, ArticleTimeStamp.convertToLocalTime(noon, "nowhere"));
    }
}
