/*
 * Drives the infrared setup flow through the real activities under Robolectric: the remote's power
 * button opens a dialog, its infrared choice starts TVConnectionActivity, and each device slot
 * lists code sets, filters them by a search and stores the pick. Sent frames are compared with
 * what pattern computes from the XML files under stubs/cloud-data/files, so each expected value
 * follows the file rather than a hard-coded list. AppHost.irSent records every emitter call in
 * order, and await polls until a condition holds. The helpers idle the main looper after each
 * click, because dialogs and started activities appear only once posted work has run.
 */
package com.draviria.remote.ui.fragments;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draviria.remote.AppHost;
import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ir.codes.IrRepository;
import com.draviria.remote.model.DeviceType;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.service.SendGate;
import com.draviria.remote.ui.TVConnectionActivity;
import com.draviria.remote.ui.TVRemoteActivity;
import com.draviria.remote.util.DeviceStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J18: IR code sets from the cloud, set up on the IR screens, and keys sent by the IR emitter. */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteTest {

    private Application app;
    private TVRemoteActivity remote;
    private RemoteController controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The repository is a singleton, so it is emptied before each test and every test starts
        // with no stored sets.
        IrRepository.getInstance().clear();
        controller = ((RemoteApplication) app).getRemoteController();
        // The activity is built with the package's launch intent, as the launcher would start it;
        // idling afterwards runs the work its startup posted.
        remote = Robolectric.buildActivity(TVRemoteActivity.class,
                app.getPackageManager().getLaunchIntentForPackage("com.draviria.remote")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Stops the controller's scheduled task so it does not keep running after the test ends.
        controller.cancelScheduledTask();
    }

    /** Power button, then the dialog's infrared choice: the IR setup screen. */
    public static TVConnectionActivity openIrSetup(TVRemoteActivity remote) throws Exception {
        assertTrue(remote.findViewById(R.id.main_control_panel_power_button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its fragment tag; if the power click did not show it, dialog is
        // null and the next line throws.
        DialogFragment dialog = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ChannelFragment");
        dialog.getView().findViewById(R.id.dialog_selection_infrared_button).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the setup screen is built from it by hand.
        Intent next = shadowOf(remote).getNextStartedActivity();
        TVConnectionActivity setup = Robolectric.buildActivity(TVConnectionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return setup;
    }

    /** A slot's setup button, the list for its kind, a search and a pick: waits for the download. */
    public static void pick(TVConnectionActivity setup, int slotButton, int listed, String search) throws Exception {
        setup.findViewById(slotButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) setup.findViewById(R.id.configuration_list);
        // The list gets an adapter only once the sets for this slot's kind are available; listed
        // is their count before filtering.
        await(() -> list.getAdapter() != null);
        assertEquals(listed, list.getAdapter().getCount());
        ((EditText) setup.findViewById(R.id.search_ir_device)).setText(search.toLowerCase());
        // The search is typed in lower case, but the slot label below is expected in the given
        // case, so exactly one match here means the filter ignores case.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView slot = (TextView) setup.findViewById(slotButton);
        // The label changes only after the chosen set is stored, and it reads as the search, " - "
        // and the model, e.g. "Vesta - VT-100".
        await(() -> slot.getText().toString().startsWith(search + " - "));
    }

    /** What the emitter gets for a key of a code set file: its frequency, its frame in microseconds. */
    public static String pattern(String file, String key) throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("stubs/cloud-data/files", file)), "UTF-8");
        // Captures the frequency digits that directly follow the key attribute, and the
        // comma-separated numbers inside the brackets after the closing >; the key is pasted into
        // the regex as is, so it must hold no regex metacharacters.
        Matcher m = Pattern.compile("key=\"" + key + "\" frequency=\"(\\d+)\"[^>]*>\\[([^\\]]*)\\]").matcher(xml);
        assertTrue(m.find());
        int frequency = Integer.parseInt(m.group(1));
        List<Integer> micros = new ArrayList<Integer>();
        for (String value : m.group(2).split(",")) {
            // Each count is multiplied by the period in whole microseconds, found with integer
            // division: at 38000 Hz, 1000000 / 38000 is 26, so a count of 20 becomes 520. A
            // frequency of 0 would throw ArithmeticException.
            micros.add(Integer.parseInt(value.trim()) * (1000000 / frequency));
        }
        // Joins the frequency and List.toString, e.g. "38000 [520, 260]", which must equal the
        // entry the emitter recorded.
        return frequency + " " + micros;
    }

    @Test
    public void codeSetFromTheCloudIsStoredCountedAndItsKeysLeaveAsIrPatterns() throws Exception {
        TVConnectionActivity setup = openIrSetup(remote);
        TextView counter = (TextView) setup.findViewById(R.id.configuration_download_counter);
        // Waits until the download counter reads 60 before any slot is used.
        await(() -> "60".equals(counter.getText().toString()));

        pick(setup, R.id.ir_device_tv_setup_button, 2, "Vesta");
        // The picked set is saved under the TV type, so the stored bytes must name the VT-100
        // model.
        assertTrue(new String(DeviceStorage.loadFileData(app, DeviceType.TV)).contains("VT-100"));
        // A long press on a slot key sends that key's frame at once, before the setup is
        // confirmed, so irSent then holds exactly one entry.
        assertTrue(setup.findViewById(R.id.ir_device_tv_power).performLongClick());
        assertEquals(Arrays.asList(pattern("ir_vesta_vt100.xml", "KEY_POWEROFF")), AppHost.irSent);

        setup.findViewById(R.id.ir_setup_confirm_button).performClick();
        assertTrue(setup.isFinishing());
        // Confirming finishes the screen, and the controller connects in the background, hence the
        // await.
        await(() -> controller.isConnected());
        // The set lists KEY_HOME, which this app lacks, before KEY_VOLUP: the keys after it still load.
        remote.findViewById(R.id.vol_up).performClick();
        // Waiting for a second entry keeps index 1 for the volume frame.
        await(() -> AppHost.irSent.size() == 2);
        assertEquals(pattern("ir_vesta_vt100.xml", "KEY_VOLUP"), AppHost.irSent.get(1));

        TVConnectionActivity again = openIrSetup(remote);
        TextView counterAgain = (TextView) again.findViewById(R.id.configuration_download_counter);
        // On the second visit the counter must read 61, one more than before the set was saved,
        // and the TV slot keeps its saved label.
        await(() -> "61".equals(counterAgain.getText().toString()));
        assertEquals("Vesta - VT-100",
                ((TextView) again.findViewById(R.id.ir_device_tv_setup_button)).getText().toString());
        // Deleting every slot also drops the IR connection.
        again.findViewById(R.id.ir_setup_delete_button).performClick();
        // Checked right after the click, so the delete disconnects before the click returns.
        assertFalse(controller.isConnected());
    }

    @Test
    public void switchedOffSlotSendsNothing() throws Exception {
        TVConnectionActivity setup = openIrSetup(remote);
        pick(setup, R.id.ir_device_tv_setup_button, 2, "Vesta");
        pick(setup, R.id.ir_device_audio_setup_button, 1, "Aurel");
        // A short click on the TV slot's power key switches that slot off before the setup is
        // confirmed.
        setup.findViewById(R.id.ir_device_tv_power).performClick();
        setup.findViewById(R.id.ir_setup_confirm_button).performClick();
        await(() -> controller.isConnected());

        // Power off goes to every switched-on slot, one after the other.
        assertTrue(remote.findViewById(R.id.main_control_panel_power_button).performLongClick());
        // Waiting until SendGate is free, not just for a first frame, lets every slot's power-off
        // go out first, so a single entry shows the switched-off TV slot sent nothing.
        await(() -> !AppHost.irSent.isEmpty() && SendGate.isFree(controller));
        assertEquals(Arrays.asList(pattern("ir_aurel_a5.xml", "KEY_POWEROFF")), AppHost.irSent);
    }
}
