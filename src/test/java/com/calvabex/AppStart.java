/*
 * Launches the app from its launcher activity under Robolectric and follows each activity that it
 * starts, until none comes. For each screen it prints the text of the visible views and, at the
 * end, saves a PNG of the last screen. start() builds and sets up each activity, and
 * nextStartedActivity() drains the main looper until the app asks for another activity. print()
 * walks each view tree. The loop ends once five seconds pass with no new start.
 */
package com.calvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. It does the host's part under Robolectric: launches the
 * manifest's launcher activity, follows each activity that the app starts, prints what each screen
 * shows and writes a screenshot of the last to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // activity always holds the last screen built, which is the one drawn below.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // The next intent is fetched before printing, so the main looper has already run this
            // screen's posted work and the printed text includes it.
            intent = nextStartedActivity(app);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }
        View screen = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size; PNG is lossless, so the quality value 100 has
        // no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /** Runs the app's work for up to five seconds, until it starts an activity. */
    private static Intent nextStartedActivity(Application app) throws InterruptedException {
        // Polls every 50 ms: each pass runs the main looper's queued work, then checks whether
        // that work requested an activity.
        for (long until = System.currentTimeMillis() + 5000; System.currentTimeMillis() < until; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with all of its children; only non-empty TextView
        // text is printed, indented by two spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
