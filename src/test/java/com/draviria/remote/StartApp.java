/*
 * A single test that launches the app's launcher activity under native graphics with a TvStandIn
 * open. It lays out the decor view at a fixed size, saves a PNG of it and prints the visible views
 * that have an id or text. The launcher class comes from the package manager rather than being
 * named in the test, so it follows the manifest.
 */
package com.draviria.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draviria.remote.stubs.tv.TvStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (README: mvn -B test -Dtest=StartApp): the stand-ins up on
 * 127.0.0.1, the manifest's Application created with its services bound (TestRemoteApplication
 * plays the host), the launcher activity launched; writes target/start-screen.png and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument is the same refusing flag that TvRemoteManagerTest passes. Here it
        // is false, so handshakes succeed, and try-with-resources closes the server afterwards.
        try (TvStandIn tv = new TvStandIn(app, false)) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Added in the same way a launcher starts an app from outside an activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setup() drives the activity through create, start and resume to visible. The decor
            // view is the root that is measured, drawn and printed.
            View screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class),
                    launch).setup().get().getWindow().getDecorView();
            // Runs whatever startup posted before the screen is measured.
            shadowOf(Looper.getMainLooper()).idle();

            // Uses EXACTLY specs of 1080 by 1920, the same size as the bitmap, so the drawing
            // fills the whole image.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(shot));
            // Writes into the folder named by the buildDirectory system property, or into target
            // when that property is unset.
            File png = new File(System.getProperty("buildDirectory", "target"), "start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The Application is TestRemoteApplication, so getSuperclass prints the manifest's
            // RemoteApplication.
            System.out.println("Started " + app.getClass().getSuperclass().getSimpleName() + " -> "
                    + launch.getComponent().getShortClassName() + "; screenshot: " + png.getAbsolutePath());
            print(screen, "");
        }
    }

    /**
     * Depth-first walk. The early return skips a hidden view together with its whole subtree. Each
     * level is indented two more spaces.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        // An id of zero or less has no resource entry to look up. A TextView always prints, even
        // with empty text, because its quoted text is never empty.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
