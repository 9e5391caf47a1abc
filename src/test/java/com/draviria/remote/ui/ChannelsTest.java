/*
 * Drives the remote screen under Robolectric to check channel handling end to end: the channel
 * editor dialog, logo picking from a gallery or an image search, the channel grid, grid taps and
 * smart zap sent to a TvStandIn, activity recreation, and importing a shared channel list. Each
 * test launches TVRemoteActivity, acts on its views and dialog fragments, then idles the main
 * looper or polls with await until the provider rows, the grid and the packets the TV received
 * agree. The helpers channels and addChannel read and write ChannelProvider directly, so the
 * assertions check what was stored and not only what is shown. Two nested content providers answer
 * the gallery and mail URIs that the app opens.
 */
package com.draviria.remote.ui;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.service.SendGate;
import com.draviria.remote.stubs.tv.TvStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10-J13: channels from the remote screen: editor, logo search, grid, smart zap, import. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * The Robolectric application, fetched fresh in setUp and used by every helper for resources,
     * preferences and the content resolver.
     */
    private Application app;
    /**
     * The screen under test; launch sets it, the recreation test replaces it, and editor looks up
     * fragments through it.
     */
    private TVRemoteActivity remote;
    /**
     * Set only by tests that connect to a TV, which is why tearDown closes it only when non-null.
     */
    private TvStandIn tv;

    /**
     * Runs before every test so that launching lands straight on the remote; commit writes
     * synchronously, so both flags are stored before the activity reads them.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As on the phone, the task class binds its handler to the main thread first.
        // The tutorial was seen, so nothing opens in front of the remote.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_show_tutorial", false).putBoolean("COOKIE_POLICY_SHOWN", true).commit();
    }

    /**
     * Cancels whatever the shared RemoteController still has scheduled, such as a zap still
     * stepping, before closing the TV, so no sends leak into the next test.
     */
    @After
    public void tearDown() throws Exception {
        ((RemoteApplication) app).getRemoteController().cancelScheduledTask();
        if (tv != null) {
            tv.close();
        }
    }

    /**
     * Builds the activity through create, start and resume with the given intent, then drains the
     * main looper so work posted during startup has run before the test looks at views.
     */
    private TVRemoteActivity launch(Intent intent) {
        remote = Robolectric.buildActivity(TVRemoteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return remote;
    }

    /**
     * Uses the package's own launcher intent, the same one a tap on the home-screen icon sends.
     */
    private TVRemoteActivity launch() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Renders each provider row as name:number in channel_order, e.g. channel_id News with
     * channel_list_number 12 becomes News:12, so a test checks stored content and order with one
     * equals.
     */
    private List<String> channels() {
        List<String> rows = new ArrayList<>();
        // A null projection and selection ask for every column of every row.
        Cursor c = app.getContentResolver().query(ChannelProvider.CONTENT_URI, null, null, null, "channel_order");
        while (c.moveToNext()) {
            rows.add(c.getString(c.getColumnIndex("channel_id")) + ":" + c.getString(c.getColumnIndex("channel_list_number")));
        }
        c.close();
        return rows;
    }

    /**
     * Returns the editor's content view, or null once ChannelFragment is gone or no longer added;
     * tests use the null to see that OK closed the editor.
     */
    private View editor() {
        DialogFragment f = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ChannelFragment");
        return f == null || !f.isAdded() ? null : f.getView();
    }

    /**
     * Sets only the name and TV-position fields; the program-position field keeps what the editor
     * put there.
     */
    private void fill(View editor, String name, String number) {
        ((TextView) editor.findViewById(R.id.new_chanel_name_textfield)).setText(name);
        ((TextView) editor.findViewById(R.id.new_chanel_tv_position)).setText(number);
    }

    /**
     * performClick returns true only when a click listener ran, so the assert fails on a dead
     * button; idling then runs what the click posted.
     */
    private void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends a row without the UI: channel_order is the number of rows already stored, so three
     * calls give orders 0, 1 and 2 in call order.
     */
    private void addChannel(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("channel_id", name);
        values.put("channel_list_number", number);
        values.put("channel_order", channels().size());
        app.getContentResolver().insert(ChannelProvider.CONTENT_URI, values);
    }

    /** Whether the process still holds the file open (Linux's /proc/self/fd). */
    private static boolean isOpen(File file) throws Exception {
        // Each entry under /proc/self/fd is a symbolic link to the file that descriptor refers to;
        // comparing with the canonical path lets links written in another path form still match.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())) {
                    return true;
                }
            } catch (NoSuchFileException closedMeanwhile) {
                // a handle of another thread closed while the list was read
            }
        }
        return false;
    }

    /** A finger held on the grid cell past the long-press time, then lifted. */
    private static void longPress(GridView grid, int position) {
        // getChildAt counts visible children, so position matches the adapter position only while
        // the grid is scrolled to its top.
        View cell = grid.getChildAt(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // Down and up share one down time so the grid treats them as a single gesture.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the paused main looper by a second runs the long-press check that the down
        // event posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One editor session after another: a validation error, two adds, an edit, a delete and the
     * settings delete-all, checking provider rows and grid children after each step.
     */
    @Test
    public void addEditAndDeleteReachProviderAndGrid() throws Exception {
        launch();
        GridView grid = (GridView) remote.findViewById(R.id.channel_grid);
        click(remote.findViewById(R.id.main_control_panel_new_chanel_button));
        View editor = editor();
        // A new channel has nothing to delete, so its delete button starts disabled.
        assertFalse(editor.findViewById(R.id.new_channel_fragment_delete_button).isEnabled());

        // A missing number shows the error dialog; the editor stays.
        fill(editor, "News", "");
        click(editor.findViewById(R.id.new_channel_fragment_ok_button));
        // The error dialog is its own fragment on the activity's manager, tagged ERROR_DIALOG, so
        // closing it leaves the editor open.
        DialogFragment error = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ERROR_DIALOG");
        click(error.getDialog().findViewById(R.id.dialog_confirm_button));
        assertFalse(error.isAdded());

        // With a number present the save goes through; the grid fills asynchronously, so the test
        // polls for one child and then expects the editor to be gone.
        fill(editor, "News", "12");
        click(editor.findViewById(R.id.new_channel_fragment_ok_button));
        await(() -> grid.getChildCount() == 1);
        assertNull(editor());
        // A second channel put first in the list.
        click(remote.findViewById(R.id.main_control_panel_new_chanel_button));
        // Program position 1 puts Film ahead of News: channels() sorts by channel_order, so the
        // expected list reads Film:3 then News:12 and grid cell 0 shows Film.
        fill(editor(), "Film", "3");
        ((TextView) editor().findViewById(R.id.new_chanel_program_position)).setText("1");
        click(editor().findViewById(R.id.new_channel_fragment_ok_button));
        await(() -> channels().equals(Arrays.asList("Film:3", "News:12")) && grid.getChildCount() == 2
                && "Film".equals(((TextView) grid.getChildAt(0).findViewById(R.id.channel_name)).getText().toString()));

        // A long press edits that channel.
        longPress(grid, 1);
        // Cell 1 is News after the reorder; its editor shows number 12, program position 2 (its
        // one-based place) and an enabled delete button.
        editor = editor();
        assertTrue(editor.findViewById(R.id.new_channel_fragment_delete_button).isEnabled());
        assertEquals("12", ((TextView) editor.findViewById(R.id.new_chanel_tv_position)).getText().toString());
        assertEquals("2", ((TextView) editor.findViewById(R.id.new_chanel_program_position)).getText().toString());
        // Renaming keeps the row in place: Film stays first and cell 1 now shows News 24.
        fill(editor, "News 24", "24");
        click(editor.findViewById(R.id.new_channel_fragment_ok_button));
        await(() -> channels().equals(Arrays.asList("Film:3", "News 24:24")) && "News 24".equals(
                ((TextView) grid.getChildAt(1).findViewById(R.id.channel_name)).getText().toString()));

        // Cell 0 is Film, so deleting it leaves only News 24 in both the provider and the grid.
        longPress(grid, 0);
        click(editor().findViewById(R.id.new_channel_fragment_delete_button));
        await(() -> grid.getChildCount() == 1);
        assertEquals(Arrays.asList("News 24:24"), channels());

        // Settings' delete-all empties the list.
        click(remote.findViewById(R.id.main_control_panel_option_button));
        // The option button only records a start of PreferenceActivity, so the test builds that
        // activity itself from the recorded intent.
        Activity settings = Robolectric.buildActivity(PreferenceActivity.class,
                shadowOf(remote).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        Preference deleteAll = fragment.findPreference(app.getString(R.string.settings_key_delete_all_channels));
        // A Preference has no view id, so the test finds the list row whose adapter item is the
        // delete-all Preference and clicks that row as a tap would.
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == deleteAll) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens a confirm dialog; confirming empties the provider at once, while the
        // remote's grid catches up later, hence the await after the direct check.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button));
        assertTrue(channels().isEmpty());
        await(() -> grid.getChildCount() == 0);
    }

    /** The logo comes from the gallery or from the web image search (cloud stand-in). */
    @Test
    public void logoFromGalleryOrImageSearchIsSavedAndShown() throws Exception {
        // The image search needs the engines from the fetched cloud config, so the test waits for
        // them before opening the editor.
        launch();
        // The remote fetched the cloud config that turns the image engines on.
        await(() -> ((RemoteApplication) app).getDataStore().hasImageProvider("Google"));
        click(remote.findViewById(R.id.main_control_panel_new_chanel_button));
        View editor = editor();
        fill(editor, "sport one", "5");
        ImageView icon = (ImageView) editor.findViewById(R.id.tv_channels_icon);

        // The gallery: the picked image's file becomes the logo.
        File picture = new File(app.getCacheDir(), "picked.png");
        // A 7 by 5 PNG in the cache dir; the icon later showing width 7 proves it holds this exact
        // picture.
        FileOutputStream png = new FileOutputStream(picture);
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        // The static path must be set before the app queries; the provider is registered for the
        // media authority so the MediaStore URI in the pick result resolves to it.
        GalleryProvider.path = picture.getPath();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        // Tapping the icon opens ImageSearchFragment, which offers both the gallery button and the
        // web results grid.
        click(icon);
        DialogFragment gallery = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ImageSearchFragment");
        click(gallery.getView().findViewById(R.id.open_gallery_button));
        // The pick intent is recorded instead of started; receiveResult feeds back a URI whose
        // query returns the picture's path.
        Intent pick = shadowOf(remote).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(remote).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gallery.isAdded());
        // Width 7 shows the icon holds the picked bitmap, and the dialog must have closed after
        // the pick.
        assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // The picture was read and let go: the app holds no file handle on it.
        assertFalse(isOpen(picture));

        // A second tap opens a fresh ImageSearchFragment, looked up again because the first one
        // was removed.
        click(editor.findViewById(R.id.tv_channels_icon));
        DialogFragment search = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ImageSearchFragment");
        GridView results = (GridView) search.getView().findViewById(R.id.search_result_grid);
        // The results adapter is set only once the search returns, so the test polls for it before
        // reading the engine label.
        await(() -> results.getAdapter() != null);
        assertTrue(((TextView) search.getView().findViewById(R.id.image_websearch_engine_text)).length() > 0);
        // The current drawable is kept so the poll below can see it replaced; performItemClick
        // with a null view still picks result 0.
        Drawable dummy = icon.getDrawable();
        assertTrue(results.performItemClick(null, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> icon.getDrawable() != dummy);
        click(editor.findViewById(R.id.new_channel_fragment_ok_button));
        await(() -> channels().size() == 1);
        Cursor c = app.getContentResolver().query(ChannelProvider.CONTENT_URI, null, null, null, null);
        c.moveToFirst();
        byte[] logo = c.getBlob(c.getColumnIndex("channel_logo"));
        c.close();
        assertNotNull(logo);
        // The logo column holds encoded image bytes, and they must decode to a bitmap 128 pixels
        // wide.
        assertEquals(128, BitmapFactory.decodeByteArray(logo, 0, logo.length).getWidth());
        GridView grid = (GridView) remote.findViewById(R.id.channel_grid);
        // The grid decodes the saved logo in the background, over a placeholder.
        await(() -> grid.getChildCount() == 1 && ((ImageView) grid.getChildAt(0).findViewById(R.id.channel_logo))
                .getDrawable().getIntrinsicWidth() == 128);
        // A cell that shows a logo hides the channel's name.
        assertFalse(grid.getChildAt(0).findViewById(R.id.channel_name).isShown());
    }

    /** A grid tap and the smart zap switch the TV stand-in's channel. */
    @Test
    public void gridTapAndSmartZapSwitchTheTv() throws Exception {
        // Rows go in before launch so the grid loads them on start; Two has the two-digit number
        // 22.
        addChannel("One", "1");
        addChannel("Two", "22");
        addChannel("Three", "3");
        launch();
        // The TV is opened before connecting so the controller reaches it; the single packet
        // awaited comes from connecting alone.
        tv = new TvStandIn(app, false);
        RemoteController controller = ((RemoteApplication) app).getRemoteController();
        controller.connectToDevice("Samsung TV", "127.0.0.1", DeviceType.C_SERIES);
        await(() -> controller.isConnected() && tv.packets().size() == 1);

        GridView grid = (GridView) remote.findViewById(R.id.channel_grid);
        await(() -> grid.getChildCount() == 3);
        // Tapping Two sends its number digit by digit and then ENTER: 22 gives KEY_2, KEY_2,
        // KEY_ENTER, packets 1 to 3.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        // Waiting for SendGate as well keeps the zap from starting while the controller is still
        // sending.
        await(() -> tv.packets().size() == 4 && SendGate.isFree(controller));
        assertEquals(Arrays.asList("key KEY_2", "key KEY_2", "key KEY_ENTER"), tv.packets().subList(1, 4));

        // Smart zap: each channel in order; a tap on the logo pauses, another goes on.
        assertTrue(remote.findViewById(R.id.channel_info).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The long press on the info key opened ChannelZapFragment, which begins stepping through
        // the channels by itself.
        DialogFragment zap = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ChannelZapFragment");
        View logo = zap.getView().findViewById(R.id.channel_zap_channel_switcher);
        TextView name = (TextView) zap.getView().findViewById(R.id.channel_zap_channel_name);
        // Packets 4 and 5 are the first zap step, channel One: KEY_1 and KEY_ENTER.
        await(() -> tv.packets().size() == 6);
        // The first tap pauses; once the gate is free the packet count becomes the baseline.
        click(logo);
        await(() -> SendGate.isFree(controller));
        int paused = tv.packets().size();
        // Sixty rounds of a real 20 ms sleep plus an idle give background threads about 1.2
        // seconds to run while the main looper is drained; a paused zap must send nothing and stay
        // open.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(paused, tv.packets().size());
        assertTrue(zap.isAdded());
        // The second tap resumes: the zap goes through Two and Three and then closes itself, so
        // the log's tail follows channel order and the name shows the last channel.
        click(logo);
        await(() -> !zap.isAdded());
        assertEquals(Arrays.asList("key KEY_1", "key KEY_ENTER", "key KEY_2", "key KEY_2", "key KEY_ENTER",
                "key KEY_3", "key KEY_ENTER"), tv.packets().subList(4, tv.packets().size()));
        assertEquals("Three", name.getText().toString());
    }

    /** Rotation: the re-created smart zap runs to its end, and the editor's error dialog still closes. */
    @Test
    public void smartZapAndEditorErrorWorkAfterRecreation() throws Exception {
        // Two channels, so a finished zap ends on Two's KEY_2 and KEY_ENTER.
        addChannel("One", "1");
        addChannel("Two", "2");
        // The ActivityController is kept so the same screen can be recreated, as a rotation does.
        ActivityController<TVRemoteActivity> screen = Robolectric.buildActivity(TVRemoteActivity.class).setup();
        tv = new TvStandIn(app, false);
        RemoteController controller = ((RemoteApplication) app).getRemoteController();
        controller.connectToDevice("Samsung TV", "127.0.0.1", DeviceType.C_SERIES);
        await(() -> controller.isConnected() && ((GridView) screen.get().findViewById(R.id.channel_grid)).getChildCount() == 2);
        // The zap starts and the activity is recreated at once; the fragment found afterwards must
        // still run to the end and close.
        assertTrue(screen.get().findViewById(R.id.channel_info).performLongClick());
        remote = screen.recreate().get();
        DialogFragment zap = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ChannelZapFragment");
        await(() -> !zap.isAdded() && SendGate.isFree(controller));
        List<String> packets = tv.packets();
        assertEquals(Arrays.asList("key KEY_2", "key KEY_ENTER"), packets.subList(packets.size() - 2, packets.size()));

        // An empty number opens the error dialog; after recreation both the editor and the dialog
        // are restored, and the dialog's confirm button must still dismiss it.
        click(remote.findViewById(R.id.main_control_panel_new_chanel_button));
        fill(editor(), "News", "");
        click(editor().findViewById(R.id.new_channel_fragment_ok_button));
        remote = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment error = (DialogFragment) remote.getFragmentManager().findFragmentByTag("ERROR_DIALOG");
        click(error.getDialog().findViewById(R.id.dialog_confirm_button));
        assertFalse(error.isAdded());
        // The restored editor then saves normally, adding a third row after One and Two.
        fill(editor(), "News", "12");
        click(editor().findViewById(R.id.new_channel_fragment_ok_button));
        await(() -> channels().size() == 3);
    }

    /** A channel list opened from another app lands in settings' import dialog. */
    @Test
    public void viewIntentLandsInImportDialogAndImports() throws Exception {
        // A two-channel list in the app's XML form: a root element holding channel elements with
        // channel_id and channel_list_number attributes.
        File list = new File(app.getCacheDir(), "shared.xml");
        FileWriter out = new FileWriter(list);
        out.write("<SmartTVChannels><channel channel_id=\"Kids\" channel_list_number=\"40\" />"
                + "<channel channel_id=\"Film\" channel_list_number=\"41\" /></SmartTVChannels>");
        out.close();
        // A mail app's attachment: only the app's own .xml lists are offered, as the copy path reads
        // every opened file as one.
        Uri mail = Uri.parse("content://org.example.mail/attachments/");
        // MailProvider answers with the display name from the URI's last segment and the contents
        // of this file.
        MailProvider.path = list.getPath();
        Robolectric.setupContentProvider(MailProvider.class, "org.example.mail");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(mail, "shared.xml"));
        // Resolving view intents checks the manifest's filters: a .xml attachment finds exactly
        // one activity and a .seix one finds none.
        assertEquals(1, app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(mail, "tv.xml")), 0).size());
        assertTrue(app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(mail, "tv_backup.seix")), 0).isEmpty());
        launch(view);
        // The remote opens settings only after the delay in the auto_dialog_delay resource, so the
        // looper is advanced by exactly that many milliseconds before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Integer.parseInt(app.getString(R.string.auto_dialog_delay))));
        Intent next = shadowOf(remote).getNextStartedActivity();
        // Settings is built from that intent by hand and must show ImportExportFragment with the
        // attachment's display name filled in.
        Activity settings = Robolectric.buildActivity(PreferenceActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager().findFragmentByTag("ImportExportFragment");
        View root = dialog.getView();
        assertEquals("shared.xml", ((TextView) root.findViewById(R.id.import_export_fragment_import_filename_edittext)).getText().toString());
        click(root.findViewById(R.id.import_export_fragment_import_button));
        await(() -> channels().size() == 2);
        // Imported rows keep the file's order, Kids:40 then Film:41.
        assertEquals(Arrays.asList("Kids:40", "Film:41"), channels());
    }

    /** The phone's gallery: every picked image is the file at path. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each test sets it
         * before the app queries.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One value per row, so the path lands in the first column of whatever projection the
            // app asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not supported; insert and the two methods below report nothing changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A mail app's attachments: each is the file at path, named by the URI's last segment. */
    public static class MailProvider extends GalleryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the display-name column is returned, whatever the projection; the import dialog
            // takes its file name from it.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every attachment URI opens the same file read-only; the app reads the list through
            // this descriptor.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
