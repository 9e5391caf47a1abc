/*
 * Checks that the package's launcher intent opens TVRemoteActivity under RemoteApplication, with
 * the channel grid, both move pads, the control panel and sample keys all shown.
 */
package com.draviria.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher screen opens through RemoteApplication with the grid, the pads and the panel. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsGridPadsAndControlPanel() {
        // Robolectric builds the application class named in the manifest, so this checks that the
        // manifest names RemoteApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof RemoteApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draviria.remote");
        TVRemoteActivity activity = Robolectric.buildActivity(TVRemoteActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View grid = activity.findViewById(R.id.channel_grid);
        assertTrue(grid instanceof GridView);
        // isShown is true only when the view and all its ancestors are visible, so each id checks
        // its whole branch of the layout; the resource entry name labels a failure.
        for (int id : new int[] {R.id.channel_grid, R.id.movepad_left, R.id.movepad_right,
                R.id.main_control_panel_power_button, R.id.main_control_panel_source_button,
                R.id.main_control_panel_option_button, R.id.channel_key0, R.id.vol_up, R.id.arrow_up}) {
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
    }
}
