/*
 * Checks the section selector opened from the section front's menu button. Setup loads a
 * six-section timeline from JSON, opens the front on section 2 and opens the selector. Each test
 * then drives the selector lists through choose(), which calls the click listener directly and
 * runs the main looper. The tests check the result on the front, in dialogs or in started
 * activities: current-row marking, sliding into child sections, the locked-content path, an app
 * section whose app is missing, and the weather screen.
 */
package com.calvabex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.activity.WeatherActivity;
import com.calvabex.loginmanager.Subscription;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SectionSelectorFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SectionFrontActivity front;

    private static JSONObject section(int id, String label, int type) throws Exception {
        return new JSONObject().put("id", id).put("label", label).put("type", type);
    }

    @Before
    public void setUp() throws Exception {
        // Clears the static current section before the config loads, so the front starts from the
        // intent's section rather than a value left in the static field.
        ReflectionHelpers.setStaticField(SectionHandler.class, "currentSection", null);
        JSONArray timeline = new JSONArray()
                .put(section(2, "News", 2))
                .put(section(3, "Sports", 2))
                .put(section(4, "Local", 2).put("children", new JSONArray()
                        .put(section(41, "Schools", 2)).put(section(42, "Traffic", 2))))
                .put(section(5, "Weather", 13))
                .put(section(6, "Premium", 6).put("url", "http://localhost/premium").put("product_code", "gold"))
                .put(section(7, "Radio app", 20).put("extra", "{\"android_package\":\"com.example.radio\"}"));
        // Nested values are written with toString(), so the timeline and login settings reach
        // readFromJson as JSON strings, not objects.
        AppConfig.readFromJson(context, new JSONObject().put("timeline", timeline.toString())
                .put("ios_colorscheme", "#0D47A1")
                .put("login", new JSONObject().put("type", "whiz").put("login_url", "http://localhost/login").toString()));
        // Runs after readFromJson so the sections are built from the timeline just loaded.
        SectionHandler.initSections(context, null);
        // Opening on section 2 (News, position 0) is what makes row 0 the marked current row in
        // the first test.
        front = Robolectric.buildActivity(SectionFrontActivity.class,
                new Intent(context, SectionFrontActivity.class).putExtra(SectionFrontActivity.EXTRA_SECTION_ID, 2)).setup().get();
        // Opens the selector and idles the main looper so its pending UI work has run before any
        // test looks up the lists.
        front.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(int id) {
        return front.findViewById(id);
    }

    /**
     * Invokes the list's listener with a null view and uses the position as the row id too, then
     * idles the looper so the click's effects land.
     */
    private void choose(int listId, int position) {
        ListView list = list(listId);
        list.getOnItemClickListener().onItemClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSectionsWithTheCurrentOneMarkedAndSlidesIntoChildrenAndBack() {
        ListView parents = list(android.R.id.list);
        assertEquals(6, parents.getAdapter().getCount());
        View current = parents.getAdapter().getView(0, null, parents);
        // The config colour #0D47A1 comes back as 0xFF0D47A1, the same RGB with full alpha, as the
        // background of the current row.
        assertEquals(0xFF0D47A1, ((ColorDrawable) current.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) current.findViewById(R.id.label)).getCurrentTextColor());
        View other = parents.getAdapter().getView(1, null, parents);
        assertNull(other.getBackground());

        ViewSwitcher switcher = front.findViewById(R.id.sectionSelector);
        // Position 2 is Local, which has two children, so the switcher moves to child 1 and the
        // back button is labelled with the parent's name.
        choose(android.R.id.list, 2);
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(2, list(R.id.childList).getAdapter().getCount());
        assertEquals("Local", ((TextView) front.findViewById(R.id.back)).getText().toString());
        front.findViewById(R.id.back).performClick();
        assertEquals(0, switcher.getDisplayedChild());

        choose(android.R.id.list, 2);
        // The first back press only slides from the child list to the parent list; the selector
        // stays open until the second press.
        front.onBackPressed();
        assertEquals(0, switcher.getDisplayedChild());
        assertTrue(SettingsPageFragment.isShown(front));
        front.onBackPressed();
        assertFalse(SettingsPageFragment.isShown(front));
    }

    @Test
    public void aChosenListSectionBecomesCurrentOnTheFront() {
        // Position 1 is Sports, whose id is 3.
        choose(android.R.id.list, 1);
        assertEquals(3, SectionHandler.getCurrentSection().mSectionId);
        assertEquals("Sports", ((TextView) front.findViewById(R.id.sectionTitle)).getText().toString());
        assertFalse(SettingsPageFragment.isShown(front));
    }

    @Test
    public void aLockedWebSectionStartsTheLoginPathAndOpensNoPageUntilSubscribed() {
        // Position 4 is Premium, which carries product_code gold; with no subscription, only the
        // locked-content dialog appears and no activity starts.
        choose(android.R.id.list, 4);
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        assertEquals(context.getString(R.string.locked_content_msg),
                ((TextView) locked.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Subscription.setStatusForTest("gold", Subscription.SUBSCRIBED);
        // The finally block clears the gold status even when an assertion fails.
        try {
            choose(android.R.id.list, 4);
            assertEquals("http://localhost/premium",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("WebKitUrl"));
        } finally {
            Subscription.setStatusForTest("gold", 0);
        }
    }

    @Test
    public void anAppSectionWhoseAppIsMissingOpensItsStorePageAndWeatherOpensItsScreen() {
        // Position 5 is the Radio app section; its extra names com.example.radio, which is not
        // installed under Robolectric, so a VIEW intent for that package's store page is started.
        choose(android.R.id.list, 5);
        Intent store = shadowOf(front).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.radio", store.getDataString());

        // Position 3 is the Weather section, which starts WeatherActivity.
        choose(android.R.id.list, 3);
        assertEquals(WeatherActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
