/*
 * Checks the screens reached from the browse screen: each row of its popup menu, the settings
 * screen and how its switches reach a newly opened browse screen, and the bookmark and history
 * lists. The two lists share one helper because BookmarksActivity only swaps HistoryActivity's
 * data source.
 */
package com.wellalin.shaktibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens that the browse screen opens: its popup menu, settings, bookmarks and history.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static EbrowseActivity browse(String pageurl) {
        Intent intent = new Intent().putExtra("PAGEURL", pageurl);
        return Robolectric.buildActivity(EbrowseActivity.class, intent).setup().get();
    }

    /**
     * Opens the menu, idles the main looper so the popup's rows are laid out as child views,
     * clicks the row at the given position and returns the intent that row started.
     */
    private static Intent pick(EbrowseActivity activity, int position) {
        activity.findViewById(R.id.expandable_menu).performClick();
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ShadowLooper.idleMainLooper();
        rows.performItemClick(rows.getChildAt(position), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuOpensScreensDownloadsAndSharesPageUrl() {
        EbrowseActivity activity = browse("https://example.org/shared");
        // Rows 0 to 4 are settings, history, bookmarks, system downloads and share.
        assertEquals(SettingActivity.class.getName(), pick(activity, 0).getComponent().getClassName());
        assertEquals(HistoryActivity.class.getName(), pick(activity, 1).getComponent().getClassName());
        assertEquals(BookmarksActivity.class.getName(), pick(activity, 2).getComponent().getClassName());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, pick(activity, 3).getAction());
        // Share sends the current page URL as plain text.
        Intent share = pick(activity, 4);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://example.org/shared", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Builds a new browse screen on each call, so its WebView settings reflect the preferences
     * stored at that moment.
     */
    private static WebSettings browserSettings() {
        return ((WebView) browse("https://example.org/").findViewById(R.id.webView)).getSettings();
    }

    @Test
    public void settingsSwitchOffJavaScriptAndImagesForNewBrowseScreens() {
        assertTrue(browserSettings().getJavaScriptEnabled());

        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // Recreating must not add a second settings fragment, so the counts before and after must
        // match.
        int fragments = controller.get().getFragmentManager().getFragments().size();
        SettingActivity settings = controller.recreate().get();
        assertEquals(fragments, settings.getFragmentManager().getFragments().size());
        Tracker tracker = ((AnalyticsApplication) settings.getApplication()).getDefaultTracker();
        // Settings records its own screen name on the shared tracker.
        assertEquals("SettingActivity", tracker.hits.get(tracker.hits.size() - 1).get("&cd"));
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTING_FRAGMENT");
        SwitchPreference javascript = (SwitchPreference) fragment.findPreference("enablejavascript");
        SwitchPreference images = (SwitchPreference) fragment.findPreference("loadimages");
        // Both switches start checked, matching JavaScript on in a fresh browse screen.
        assertTrue(javascript.isChecked() && images.isChecked());
        javascript.setChecked(false);
        images.setChecked(false);

        // Back leaves settings by starting a browse screen and finishing; the next browse screen
        // then runs with JavaScript off.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        AppStartTest.next(settings, EbrowseActivity.class);
        assertFalse(browserSettings().getJavaScriptEnabled());
        // Robolectric's WebSettings start with images off, so the stored switch is what shows here.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("loadimages", true));
    }

    /**
     * Expects exactly two rows, an older one at .../1 and a newer one titled Second at .../2. Row
     * 0 must be the newer one, tapping row 1 opens the older URL through the PAGEURL extra, and
     * clearing empties both the shown list and the stored rows, as a freshly built screen sees.
     */
    private static void listsNewestFirstOpensTappedAndClears(Class<? extends HistoryActivity> screen) {
        HistoryActivity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Second", ((TextView) list.getChildAt(0).findViewById(R.id.page_title)).getText().toString());
        assertEquals("https://example.org/2", ((TextView) list.getChildAt(0).findViewById(R.id.page_url)).getText().toString());

        list.getChildAt(1).performClick();
        Intent opened = AppStartTest.next(activity, EbrowseActivity.class);
        assertEquals("https://example.org/1", opened.getStringExtra("PAGEURL"));

        activity.findViewById(R.id.clearbutton).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, Robolectric.buildActivity(screen).setup().get().getall().size());
    }

    @Test
    public void bookmarksScreen() {
        // Starts from no bookmarks, so the two added below are the only rows.
        assertEquals(0, ((RecyclerView) Robolectric.buildActivity(BookmarksActivity.class).setup().get()
                .findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The first bookmark comes from the browse screen's button, with the WebView's title; only
        // the second bookmark's title is checked.
        EbrowseActivity activity = browse("https://example.org/1");
        activity.findViewById(R.id.bookmarkbutton).performClick();
        DatabaseHandler dh = new DatabaseHandler(activity);
        dh.addbookmark("Second", "https://example.org/2");
        listsNewestFirstOpensTappedAndClears(BookmarksActivity.class);
        // Rows added after the screen cleared the table are removed by the direct database call
        // too.
        dh.addbookmark("Third", "https://example.org/3");
        dh.removeallbookmarks();
        assertEquals(0, dh.getallbookmarks().size());
    }

    @Test
    public void historyScreen() {
        // History rows go straight into the database, oldest first.
        DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
        dh.addhistory("First", "https://example.org/1");
        dh.addhistory("Second", "https://example.org/2");
        listsNewestFirstOpensTappedAndClears(HistoryActivity.class);
        dh.addhistory("Third", "https://example.org/3");
        dh.removeallhistory();
        assertEquals(0, dh.getallhistory().size());
    }
}
