/*
 * Checks the browse screen by invoking the callbacks its WebView would fire (page progress and
 * finish, link loading, downloads, long presses) along with its buttons, pull-to-refresh, back key
 * and quit dialog. It then reads what the WebView loaded, which activity was started, and what was
 * queued, stored or toasted. Each test calls open first, because open sets the activity and web
 * fields that every other helper reads.
 */
package com.wellalin.shaktibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * What the browse screen does, on EbrowseActivity opened with a "PAGEURL" extra as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class EbrowseActivityTest {
    private EbrowseActivity activity;
    private WebView web;

    private ShadowWebView open(String pageurl) {
        Intent intent = new Intent().putExtra("PAGEURL", pageurl);
        activity = Robolectric.buildActivity(EbrowseActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.webView);
        return shadowOf(web);
    }

    /**
     * Types the text and fires the keyboard's Go action on the search bar, returning whatever URL
     * the WebView was last told to load.
     */
    private String go(String typed) {
        EditText searchbar = activity.findViewById(R.id.editTextsearch);
        searchbar.setText(typed);
        searchbar.onEditorAction(EditorInfo.IME_ACTION_GO);
        return shadowOf(web).getLastLoadedUrl();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Count minus one picks the request the download manager queued most recently.
     */
    private ShadowDownloadManager.ShadowRequest lastDownload() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(dm.getRequest(dm.getRequestCount() - 1));
    }

    @Test
    public void loadsPageUrlAndRecordsFinishedPage() {
        ShadowWebView shadow = open("https://example.org/a");
        assertEquals("https://example.org/a", shadow.getLastLoadedUrl());
        View overlay = activity.findViewById(R.id.frameLayout);
        // The overlay stays visible below full progress and hides at 100.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, overlay.getVisibility());

        // A finished page is copied into the search bar and added as exactly one history row.
        shadow.getWebViewClient().onPageFinished(web, "https://example.org/a");
        assertEquals("https://example.org/a", ((EditText) activity.findViewById(R.id.editTextsearch)).getText().toString());
        List<DataHelper> history = new DatabaseHandler(activity).getallhistory();
        assertEquals(1, history.size());
        assertEquals("https://example.org/a", history.get(0).getPageurl());
    }

    @Test
    public void opensWithoutPageUrl() {
        // A missing PAGEURL extra leaves the WebView empty without closing the screen.
        assertNull(open(null).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchBarGoLoadsSearchDomainOrUrl() {
        open("https://example.org/");
        assertEquals("http://www.google.com/search?q=weather%20today", go("weather today"));
        assertEquals("http://example.com/news", go("example.com/news"));
        assertEquals("https://example.org/a", go("https://example.org/a"));
    }

    @Test
    public void storeLinksLeaveAndOtherLinksLoadInPage() {
        ShadowWebView shadow = open("https://example.org/");
        // Both a market: link and a play.google.com link are claimed (true) and handed to an
        // ACTION_VIEW intent carrying the same URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("market://details?id=x", out.getDataString());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://play.google.com/store"));
        assertEquals("https://play.google.com/store", shadowOf(activity).getNextStartedActivity().getDataString());

        // An ordinary link is loaded in the WebView itself and starts no activity.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/b");
        assertEquals("https://example.org/b", shadow.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullRefreshesAndButtonsAndBackKeyMoveThroughHistory() throws Exception {
        ShadowWebView shadow = open("https://example.org/1");
        // The refresh listener is private to SwipeRefreshLayout, so reflection reads mListener and
        // calls onRefresh as a pull gesture would; exactly one reload results.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeContainer))).onRefresh();
        assertEquals(1, shadow.getReloadInvocations());

        // With two history entries, the back button then the forward button return to page 2; the
        // first back key goes back again (the second goBack), and the next back key, with nothing
        // left to go back to, finishes the screen.
        shadow.pushEntryToHistory("https://example.org/1");
        shadow.pushEntryToHistory("https://example.org/2");
        click(R.id.backbutton);
        click(R.id.forwardbutton);
        assertEquals(1, shadow.getGoForwardInvocations());
        activity.onBackPressed();
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageDownloadIsQueuedIntoDownloadFolder() {
        ShadowWebView shadow = open("https://example.org/files");
        // The saved file name is the URL's last path segment, report.pdf; a URL with no path still
        // lands in the Download folder.
        shadow.getDownloadListener().onDownloadStart("https://example.org/files/report.pdf", "", "", "application/pdf", 10);
        assertTrue(lastDownload().getDestination().getPath().endsWith("/Download/report.pdf"));
        shadow.getDownloadListener().onDownloadStart("https://example.org", "", "", "text/html", 10);
        assertTrue(lastDownload().getDestination().getPath().contains("/Download/"));

        // The downloads button opens the system downloads list.
        click(R.id.downloadsbutton);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Sets what the WebView reports under the touch, then builds the context menu as a long press
     * on the WebView would.
     */
    private ContextMenuBuilder longPress(int type, String extra) {
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, web, null);
        return menu;
    }

    @Test
    public void longPressOnImageSavesValidImageOnly() {
        open("https://example.org/");
        // A long press on a link gives an empty menu.
        assertEquals(0, longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/b").size());

        ContextMenuBuilder menu = longPress(WebView.HitTestResult.IMAGE_TYPE, "https://example.org/img/cat.png");
        assertEquals("Save Image", menu.getItem(0).getTitle());
        // Saving a valid image URL toasts and queues a download named after its file, cat.png.
        menu.performItemAction(menu.getItem(0), 0);
        assertEquals("Image Saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(lastDownload().getDestination().getPath().endsWith("/Download/cat.png"));

        // A string that is not an image URL still gets the menu item, but choosing it toasts
        // Invalid Image.
        menu = longPress(WebView.HitTestResult.IMAGE_TYPE, "not an image url");
        menu.performItemAction(menu.getItem(0), 0);
        assertEquals("Invalid Image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkButtonSavesPage() {
        open("https://example.org/page");
        // The bookmark stores the current page URL together with the WebView's title, and toasts
        // Bookmarked.
        click(R.id.bookmarkbutton);
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        List<DataHelper> bookmarks = new DatabaseHandler(activity).getallbookmarks();
        assertEquals(1, bookmarks.size());
        assertEquals("https://example.org/page", bookmarks.get(0).getPageurl());
        assertEquals(web.getTitle(), bookmarks.get(0).getTitle());
    }

    /**
     * Clicks quit and returns the confirm dialog, failing if it is not showing.
     */
    private AlertDialog quit() {
        click(R.id.quitbutton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void quitAsksAndClosesOnlyOnYes() {
        open("https://example.org/");
        AlertDialog dialog = quit();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets work posted by the click, such as the dismissal, run before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The positive button finishes the screen, unlike the negative one.
        quit().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
