/*
 * Robolectric tests of the screens opened from settings and of the first-start tutorial. Most
 * tests open PreferenceActivity into the settings field, then call
 * SettingsFragment.onPreferenceClick to show a DialogFragment, which is found by tag once its
 * content_grid has an adapter. Row contents are read by asking the adapter for a fresh view at
 * each position. Cloud config comes from AppHost.cloud and purchases from AppHost.store. Each UI
 * step idles the main looper before anything is checked.
 */
package com.draviria.remote.ui.fragments;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviria.remote.AppHost;
import com.draviria.remote.R;
import com.draviria.remote.billing.premium.PremiumManager;
import com.draviria.remote.ui.ImageLoadTask;
import com.draviria.remote.ui.PreferenceActivity;
import com.draviria.remote.ui.TVRemoteActivity;
import com.draviria.remote.ui.TutorialActivity;
import com.draviria.remote.util.BackgroundTask;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** J19 lists, J20 about, J22 banners, J21 first start: opened as the user opens them. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private Application app;
    /**
     * Set by openSettings; open and newMarker read it, so they need openSettings to have run
     * first.
     */
    private PreferenceActivity settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }


    @Test
    public void listsShowTheCloudItemsWithImages() throws Exception {
        openSettings();
        // The news entry carries an icon until the news list has been opened; the test waits for
        // that icon, and after reopening settings it is gone.
        await(() -> newMarker(R.string.settings_key_news));
        DialogFragment news = open(R.string.settings_key_news, "HelpFragment");
        assertEquals("[Channel logos, IR code sets]", rows(news, R.id.news_name));
        ImageView image = (ImageView) row(news, 0).findViewById(R.id.news_item);
        // Images load in the background, so the test waits until the row's image view holds a
        // BitmapDrawable.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        news.dismiss();
        DialogFragment apps = open(R.string.settings_key_more_apps, "HelpFragment");
        assertEquals("[Smart Bar, IR Remote]", rows(apps, R.id.app_name));
        apps.dismiss();
        DialogFragment help = open(R.string.settings_key_help, "HelpFragment");
        assertEquals("[First steps, Smart zap]", rows(help, R.id.video_name));
        help.dismiss();
        assertEquals("[How do I find my TV?, Can I use IR instead?, Why does the volume key not work?]",
                rows(open(R.string.settings_key_faq, "FAQFragment"), R.id.faq_question));
        openSettings();
        assertFalse(newMarker(R.string.settings_key_news));
    }

    @Test
    public void filteredFaqTapOpensTheTappedRowsLink() throws Exception {
        openSettings();
        DialogFragment faq = open(R.string.settings_key_faq, "FAQFragment");
        ((EditText) faq.getView().findViewById(R.id.search_faq)).setText("ir");
        assertEquals("[Can I use IR instead?]", rows(faq, R.id.faq_question));
        GridView grid = (GridView) faq.getView().findViewById(R.id.content_grid);
        // Clearing first means the next started intent is the one from the tap.
        shadowOf(app).clearNextStartedActivities();
        grid.performItemClick(row(faq, 0), 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/faq/ir", opened.getDataString());
    }

    @Test
    public void aboutShowsVersionAndOpensContactPrivacyAndAnalyticsOptOut() throws Exception {
        openSettings();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        // The preference click is called directly, not through the list, and then the looper is
        // idled so the about fragment is shown.
        fragment.onPreferenceClick(fragment.findPreference(app.getString(R.string.settings_key_about)));
        idle();
        View about = settings.getFragmentManager().findFragmentByTag("ABOUT_DIALOG").getView();
        // The title must be the app name, one space, then one token without spaces.
        assertTrue(((TextView) about.findViewById(R.id.about_title)).getText().toString().matches("TV Remote \\S+"));
        shadowOf(app).clearNextStartedActivities();

        about.findViewById(R.id.about_dialog_button).performClick();
        // Contact opens a chooser that wraps an ACTION_SEND intent; its first recipient is
        // checked.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        about.findViewById(R.id.private_policy_button).performClick();
        assertEquals("http://127.0.0.1:58080/files/privacy.html", shadowOf(app).getNextStartedActivity().getDataString());

        about.findViewById(R.id.about_analytics_checkbox).performClick();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
    }

    @Test
    public void bannerFollowsItsFlagAndIsGoneForPremium() throws Exception {
        // Config is set before settings open, so the fragments read it when shown: the news banner
        // is visible and sends both keywords, while the false FAQ flag hides that banner.
        AppHost.cloud.setConfig("NEWS_SCREEN_BANNER_KEYWORDS", new JSONArray("[\"tv\", \"news\"]"));
        AppHost.cloud.setConfig("ADS_FAQ_SCREEN_BANNER", false);
        openSettings();
        DialogFragment news = open(R.string.settings_key_news, "HelpFragment");
        AdView banner = (AdView) news.getView().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("[tv, news]", banner.getLastRequest().getKeywords().toString());
        news.dismiss();
        DialogFragment faq = open(R.string.settings_key_faq, "FAQFragment");
        assertEquals(View.GONE, faq.getView().findViewById(R.id.adView).getVisibility());
        faq.dismiss();

        // Premium is granted and the remote launched, so PremiumManager picks up the purchase; the
        // news banner is then gone.
        AppHost.store.grant("feature_premium_app");
        launch();
        await(() -> PremiumManager.getInstance(app).isPremium());
        openSettings();
        news = open(R.string.settings_key_news, "HelpFragment");
        assertEquals(View.GONE, news.getView().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tutorialRunsOnceFromTheAutoDialog() throws Exception {
        // Two seconds of looper time let the delayed start of the tutorial happen.
        TVRemoteActivity remote = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(remote).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        idle();
        TextView title = (TextView) tutorial.findViewById(R.id.tutorial_title);
        assertEquals(app.getString(R.string.cookie_policy_title), title.getText().toString());
        tutorial.findViewById(R.id.tutorial_detail_button).performClick();
        assertEquals("http://127.0.0.1:58080/files/privacy.html", shadowOf(app).getNextStartedActivity().getDataString());
        // Seven next presses: the first moves from the cookie-policy page to the welcome page and
        // hides the detail button; after the seventh, the tutorial finishes with RESULT_OK.
        for (int page = 1; page <= 7; page++) {
            tutorial.findViewById(R.id.tutorial_next_button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (page == 1) {
                assertEquals(app.getString(R.string.tutorial_welcome_title), title.getText().toString());
                assertEquals(View.GONE, tutorial.findViewById(R.id.tutorial_detail_button).getVisibility());
            }
        }
        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());

        shadowOf(app).clearNextStartedActivities();
        // A second launch starts nothing, so the tutorial runs only once.
        TVRemoteActivity again = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** A recycled row drops its earlier image load and shows only its new item's text. */
    @Test
    public void recycledRowsCancelTheirImageLoadAndShowTheNewItem() throws Exception {
        openSettings();
        DialogFragment news = open(R.string.settings_key_news, "HelpFragment");
        // An item the cloud sent without a description.
        ((ParseObject) grid(news).getAdapter().getItem(1)).remove("description");
        // The view last bound to row 0 is rebound to row 1, whose description was removed; the
        // text must be empty, not left over from row 0.
        View row = recycle(news, R.id.news_item);
        assertEquals("", ((TextView) row.findViewById(R.id.news_description)).getText().toString());
        news.dismiss();
        DialogFragment apps = open(R.string.settings_key_more_apps, "HelpFragment");
        recycle(apps, R.id.app_background);
        apps.dismiss();
        recycle(open(R.string.settings_key_help, "HelpFragment"), R.id.video_item);
    }

    /** Rotation on the first page: the re-created tutorial shows one page and still pages on. */
    @Test
    public void tutorialShowsOnePageAndPagesOnAfterRotation() {
        // Recreating on the first page must leave one page in fragment_container, and next must
        // still reach the welcome page.
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
        tutorial.recreate();
        idle();
        assertEquals(1, ((ViewGroup) tutorial.get().findViewById(R.id.fragment_container)).getChildCount());
        tutorial.get().findViewById(R.id.tutorial_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(app.getString(R.string.tutorial_welcome_title),
                ((TextView) tutorial.get().findViewById(R.id.tutorial_title)).getText().toString());
    }

    /** Binds row 0 to a new view, then rebinds that view to row 1 while row 0's image loads. */
    private static View recycle(DialogFragment list, int imageId) {
        // The five task threads are busy, so the loads wait in the queue as on a slow network.
        CountDownLatch busy = new CountDownLatch(1);
        // Each task waits on the latch; countDown in the finally block releases them even when an
        // assertion fails, so the shared pool is not left blocked for later tests.
        for (int i = 0; i < 5; i++) {
            BackgroundTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                }
            });
        }
        try {
            // The items come again, as a later fetch delivers them, to an adapter with no image yet.
            Adapter items = grid(list).getAdapter();
            ((GridFragment) list).onItemsLoaded(Arrays.asList((ParseObject) items.getItem(0), (ParseObject) items.getItem(1)));
            // A fresh row 0 view starts its image load and stores the ImageLoadTask as the image
            // view's tag; with the pool blocked, the load is still queued when the view is rebound
            // to row 1, which must cancel it.
            View view = row(list, 0);
            ImageLoadTask pending = (ImageLoadTask) view.findViewById(imageId).getTag();
            grid(list).getAdapter().getView(1, view, grid(list));
            assertTrue(pending.isCancelled());
            return view;
        } finally {
            busy.countDown();
        }
    }

    private static GridView grid(DialogFragment list) {
        return (GridView) list.getView().findViewById(R.id.content_grid);
    }

    private TVRemoteActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TVRemoteActivity remote = Robolectric.buildActivity(TVRemoteActivity.class, launch).setup().get();
        idle();
        return remote;
    }

    private void openSettings() throws Exception {
        settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        idle();
    }

    private boolean newMarker(int key) {
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        // A non-null icon on the preference is the new marker.
        return fragment.findPreference(app.getString(key)).getIcon() != null;
    }

    private DialogFragment open(int key, String tag) throws Exception {
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        fragment.onPreferenceClick(fragment.findPreference(app.getString(key)));
        idle();
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager().findFragmentByTag(tag);
        GridView grid = (GridView) dialog.getView().findViewById(R.id.content_grid);
        // The adapter is set only once items arrive, so the test waits until it is non-null.
        await(() -> grid.getAdapter() != null);
        return dialog;
    }

    private static View row(DialogFragment dialog, int position) {
        GridView grid = (GridView) dialog.getView().findViewById(R.id.content_grid);
        // A null convertView makes the adapter build a fresh view, so each row shows its own item
        // without recycling.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String rows(DialogFragment dialog, int textId) {
        GridView grid = (GridView) dialog.getView().findViewById(R.id.content_grid);
        List<String> texts = new ArrayList<>();
        // Collects each row's text into a list, whose toString, such as "[a, b]", is compared with
        // the expected string.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
        }
        return texts.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
