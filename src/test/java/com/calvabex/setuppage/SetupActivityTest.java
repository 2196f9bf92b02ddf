/*
 * Drives SetupActivity under Robolectric through its setup pages by pressing Continue and
 * answering permission requests. It reads the current page from the setupTxt label and the page
 * count from the indicator dots. Without a geofence URL in AppConfig there are two pages,
 * notifications then privacy; with one, a location page comes between them. Finishing the last
 * page saves setup position 3, starts SectionFrontActivity and finishes the activity, and a later
 * launch with position 3 skips setup.
 */
package com.calvabex.setuppage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the main looper first so that a page change posted by a click or permission result is
     * shown before the label is read.
     */
    private static String step(SetupActivity setup) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) setup.findViewById(R.id.setupTxt)).getText().toString();
    }

    /**
     * Counts one indicator child per setup page: 2 without a geofence, 3 with one.
     */
    private static int dots(SetupActivity setup) {
        return ((ViewGroup) setup.findViewById(R.id.indicator_layout)).getChildCount();
    }

    /**
     * The idle applies any page change that the click posted to the main looper.
     */
    private static void pressContinue(SetupActivity setup) {
        setup.findViewById(R.id.continueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the first start recorded on the activity's shadow and also checks that the activity is
     * finishing.
     */
    private static void assertOpensTheSectionFront(SetupActivity setup) {
        Intent front = shadowOf(setup).getNextStartedActivity();
        assertEquals(SectionFrontActivity.class.getName(), front.getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void withoutAGeofenceNotificationsThenPrivacyThenTheSectionFront() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals("NOTIFICATIONS", step(setup));
        assertEquals(2, dots(setup));

        // With the permission already held, Continue moves straight on to privacy, with no
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        pressContinue(setup);
        assertEquals("PRIVACY", step(setup));

        pressContinue(setup);
        assertEquals(3, UserPrefs.getSetupPagePosition());
        assertOpensTheSectionFront(setup);
    }

    @Test
    public void withAGeofenceTheLocationStepComesBetween() throws Exception {
        // A geofence URL in the config adds the location page, so there are three dots.
        AppConfig.readFromJson(app, new JSONObject().put("geofence", "http://localhost/geofences/"));
        // Granted before the activity is built, so the first Continue passes the notifications
        // page and shows LOCATION.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(3, dots(setup));
        pressContinue(setup);
        assertEquals("LOCATION", step(setup));

        pressContinue(setup);
        // Continue on the location page requests permission with code 112. The test grants fine
        // location on the app, then delivers a coarse-location grant itself, which moves the page
        // on to PRIVACY.
        assertEquals(112, shadowOf(setup).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setup.onRequestPermissionsResult(112, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("PRIVACY", step(setup));
    }

    @Test
    public void aDeniedNotificationPermissionTurnsPushOffKeepsSoundAndMovesOn() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        pressContinue(setup);
        // Without the permission, Continue on the notifications page requests it with code 1. The
        // test delivers the denial itself.
        assertEquals(1, shadowOf(setup).getLastRequestedPermission().requestCode);
        setup.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial turns push off (0) but leaves push sound on (1) and still moves on to the
        // privacy page.
        assertEquals(0, UserPrefs.getWhizPushEnabled());
        assertEquals(1, UserPrefs.getWhizPushSoundEnabled());
        assertEquals("PRIVACY", step(setup));

        // With push set before and the permission not held, Continue still asks for it.
        UserPrefs.setSetupPagePosition(0);
        // The new activity reads the saved position 0 and so opens on the notifications page
        // again.
        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        pressContinue(setup);
        assertEquals(1, shadowOf(setup).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aRelaunchAfterSetupGoesStraightToTheSectionFront() {
        // Position 3 marks setup as done, so the activity starts the section front at once and
        // finishes.
        UserPrefs.setSetupPagePosition(3);
        assertOpensTheSectionFront(Robolectric.buildActivity(SetupActivity.class).setup().get());
    }
}
