/*
 * Runs the browser screen: a WebView loads the url passed in the PAGEURL extra, and a search bar
 * either loads a typed address or sends other text to a web search. When a page finishes loading,
 * its url is copied into the search bar and the page is written to the history table through
 * DatabaseHandler, while the bookmark button writes the current page to the bookmarks table.
 * Downloads and long-pressed images go to DownloadManager with a file name chosen by
 * downloadTarget. Preferences are read once in onCreate, after JavaScript has already been
 * switched on, so only a stored false changes a setting.
 */
package com.wellalin.shaktibrowser;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

public class EbrowseActivity extends AppCompatActivity  {
    private WebView browse;
    private EditText searchbar;
    private String url;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressbar;
    InputMethodManager imm;
    private FrameLayout frameLayout;
    SharedPreferences appPreferences;
    /**
     * Created in onCreate and shared by the page-finished callback and addbookmark; each of its
     * calls opens the database itself.
     */
    DatabaseHandler dh;

    private ImageView expandableMenu;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebrowse);
        getSupportActionBar().hide(); //for hiding action bar
        /*
        for google analytics for tracking opened activities
         */
        //GOOGLE ANALYTICS START
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The screen view is reported once per onCreate, so a recreated activity reports it again.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("BrowseActivity2");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //GOOGLE ANALYTICS END
        appPreferences=PreferenceManager.getDefaultSharedPreferences(EbrowseActivity.this);

        dh = new DatabaseHandler(this);//for database access
        // It is made visible by shouldOverrideUrlLoading and by each progress update, and hidden
        // only when progress reaches 100.
        frameLayout=findViewById(R.id.frameLayout); // shown while a page is loading
        progressbar=findViewById(R.id.progressbar);
        progressbar.setMax(100);
        swipeRefreshLayout=findViewById(R.id.swipeContainer);//for pull to refresh
        browse=findViewById(R.id.webView); //main webView which displays webpage
        browse.setWebViewClient(new WebViewClient(){
            //to open link in webView itself not in browser
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                if(url.indexOf("market://") > -1)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return true;
                }
                else if(url.indexOf("https://play.google.com/") > -1)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return true;
                }
                // Every other link loads in this same WebView, and returning true marks the load
                // as handled here; the loading panel is shown at once, before the first progress
                // update.
                view.loadUrl(url);
                frameLayout.setVisibility(View.VISIBLE);
                return true;
            }

            //checks if page loading has started
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            //checks if page loading has finished
            @Override
            public void onPageFinished(WebView view, String url) {
                // This callback runs on the UI thread after onCreate has returned, so searchbar is
                // assigned by then. It shows the WebView's current url and ends a pull-to-refresh
                // spinner if one is running.
                searchbar.setText(browse.getUrl());
                swipeRefreshLayout.setRefreshing(false);
                String pagetitle=browse.getTitle();
                String pageurl=browse.getUrl();
                // Every finished load, reloads included, adds a new history row, so a page visited
                // twice appears twice.
                dh.addhistory(pagetitle, pageurl);
            }
        });
        //use to watch the progress of webView
        browse.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The panel is shown on every update so that loads not started through
                // shouldOverrideUrlLoading, such as a reload or going back, also show it. For
                // example, updates of 10, 60 and 100 leave the bar full and the panel gone.
                frameLayout.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    frameLayout.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // JavaScript is switched on here unconditionally, and loadPreferences later turns it off
        // only when the stored enablejavascript value is false.
        browse.getSettings().setJavaScriptEnabled(true); //for using javaScript
        browse.getSettings().setLoadWithOverviewMode(true);
        browse.getSettings().setUseWideViewPort(true);
        browse.getSettings().setSupportZoom(true); // Enables the zoom control
        browse.getSettings().setBuiltInZoomControls(true); // Enables the build-in zoom mechanism
        browse.getSettings().setDisplayZoomControls(false); //disabling zoom buttons
        browse.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); //for scrollbar display on the edge
        browse.setScrollbarFadingEnabled(false);
        registerForContextMenu(browse); //for long press on images

        //loading url which is send from the browser or any other activity
        getIntent().getExtras();
        // The url comes from whoever started this activity, for example a history row click in
        // HistoryRecyclerAdaptor, which puts the record's url under PAGEURL.
        String pageurl = getIntent().getStringExtra("PAGEURL");
        browse.loadUrl(pageurl);

        progressbar.setProgress(0);
        // Called after loadUrl has been issued, so the preference values are applied to the
        // WebView settings after the first load request.
        loadPreferences();

        //for pull to refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page, after which onPageFinished clears the spinner and
                // records the page in history again.
                browse.reload();
            }
        });
        //loads the typed address, or searches for the typed text
        searchbar=findViewById(R.id.editTextsearch);
        searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Go action is handled; any other editor action falls straight through to
                // the return false below.
                if(actionId==EditorInfo.IME_ACTION_GO){
                    url=searchbar.getText().toString();
                    // Text that is not a web address becomes a Google search query,
                    // percent-encoded by Uri.encode, so cat pictures is sent as cat%20pictures.
                    if(!Patterns.WEB_URL.matcher(url).matches()){
                        String googleUrl = "http://www.google.com/search?q=";
                        browse.loadUrl(googleUrl + Uri.encode(url));
                    }
                    else{if(url.matches("^([a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)+.*)$")||url.matches
                            ("^([a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)+(\\.[a-zA-Z0-9]+)+.*)$")){
                        String modifiedurl="http://"+url;
                        browse.loadUrl(modifiedurl);

                    }
                    else {
                        browse.loadUrl(url);
                    }}
                    // The keyboard is hidden after every Go, whichever of the three loads ran.
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(browse.getWindowToken(), 0);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        //DOWNLOAD FILE RELATED CODES

        browse.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Each download gets a request whose file lands in the Download folder of external
                // storage, named by downloadTarget from the download url.
                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);//creates a object of DownloadManager class
                File file = new File(Environment.getExternalStorageDirectory(), "Download");    //To create a file at the specified file path
                Uri uri = Uri.parse(url);   //to parse a string to URL
                DownloadManager.Request request = new DownloadManager.Request(uri);    //to make a request  to download
                // The description DownloadManager shows is the page that started the download, not
                // the file url, and the notification stays visible while running and after
                // completion.
                request.setDescription(browse.getUrl());
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationUri(Uri.fromFile(downloadTarget(file, uri)));  //to set the destination of download to the file
                dm.enqueue(request);    //for processing the request
            }
        });

        //popup menu opened from the expandable menu button

        expandableMenu=findViewById(R.id.expandable_menu);
        expandableMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new PopupMenu is built on each tap, anchored to the menu button, and the
                // listener below is attached to that new menu each time.
                PopupMenu popup = new PopupMenu(EbrowseActivity.this, expandableMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.menu_main, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_settings:
                                Intent intent = new Intent(EbrowseActivity.this, SettingActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.action_seehistory:
                                Intent intentHistory = new Intent(EbrowseActivity.this, HistoryActivity.class);
                                startActivity(intentHistory);
                                return true;
                            case R.id.action_addbookmarks:
                                Intent intentBookmarks = new Intent(EbrowseActivity.this, BookmarksActivity.class);
                                startActivity(intentBookmarks);
                                return true;
                            case R.id.action_downloads:
                                Intent intentDownload = new Intent();
                                intentDownload.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                startActivity(intentDownload);
                                return true;
                            case R.id.action_shareurl:
                                Intent intentShare = new Intent();
                                intentShare.setAction(Intent.ACTION_SEND);
                                intentShare.putExtra(Intent.EXTRA_TEXT, browse.getUrl());
                                intentShare.setType("text/plain");
                                startActivity(intentShare);
                                return true;
                            default:
                                // Unknown items are still reported as handled, so the popup does
                                // not pass them on.
                                return true;
                        }
                    }
                });
                popup.show(); //showing popup menu
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and only when there is no earlier page does the
        // default back run and close the screen.
        if (browse.canGoBack()) {
            browse.goBack();
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onPause() {
        //pause the webView while the activity is not visible
        super.onPause();
        // Forwards the pause to the WebView so it can pause work such as animations while hidden,
        // and onResume undoes it.
        browse.onPause();
    }

    @Override
    public void onResume() {
        //resume the webView when the user comes back
        super.onResume();
        browse.onResume();
    }

    /**
     * This button handler matches the first branch of onBackPressed but never closes the activity
     * when there is no earlier page.
     */
    public void backaction(View v){
        if (browse.canGoBack()) {
            browse.goBack();
        }
    }

    public void forwardaction(View v){
        if (browse.canGoForward()) {
            browse.goForward();
        }
    }

    //long click on images offers saving them
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The hit test describes what the long press landed on; only plain images and linked
        // images get the Save Image item, and other long presses add no items.
        final WebView.HitTestResult result = browse.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // Menu options
            menu.add(Menu.NONE, 1, Menu.NONE, "Save Image").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // For both image types getExtra holds the image url, and a url that fails
                    // URLUtil.isValidUrl gets the Invalid Image toast instead of a download.
                    String downloadimageurl=result.getExtra();
                    boolean urlvalidation=URLUtil.isValidUrl(downloadimageurl);
                    if (urlvalidation){
                        File file=new File(Environment.getExternalStorageDirectory(),"Download");
                        Uri uri=Uri.parse(downloadimageurl);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // Lets the media scanner index the saved image so that gallery apps can
                        // find it.
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        request.setDestinationUri(Uri.fromFile(downloadTarget(file, uri)));
                        dm.enqueue(request);
                        // The toast appears as soon as the request is queued; it does not wait for
                        // the download to finish and does not report a failure.
                        Toast toast=Toast.makeText(EbrowseActivity.this,"Image Saved.",Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else{
                        Toast toast=Toast.makeText(EbrowseActivity.this,"Invalid Image.",Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    // Returning false leaves the click unconsumed, so the activity's normal
                    // context item handling still runs.
                    return false;
                }
            });
        }
    }

    //file inside the given folder, named after the last segment of the url, or a name guessed from
    //the url when it has no path
    private static File downloadTarget(File dir, Uri uri) {
        // getLastPathSegment is null when the url has no path, such as a bare host, and
        // URLUtil.guessFileName then builds a name from the url with no content disposition or
        // mime type.
        String segment = uri.getLastPathSegment();
        // Wrapping the name in a File and taking getName keeps only the part after the last
        // separator, since a decoded segment can contain one: a segment decoded to a/b.png gives
        // b.png.
        String name = new File(segment != null ? segment : URLUtil.guessFileName(uri.toString(), null, null)).getName();
        // The names . and .. would refer to the folder itself or its parent, so each dot becomes
        // an underscore and .. turns into __.
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return new File(dir, name);
    }

    //ADDING PAGE TO THE BOOKMARKS
    public void addbookmark(View v){
        // Title and url are read from the WebView at the moment of the tap, so each tap stores
        // whatever page is showing then, even if it is already bookmarked.
        String page_title=browse.getTitle();
        String page_url=browse.getUrl();
        dh.addbookmark(page_title,page_url);
        Toast t=Toast.makeText(EbrowseActivity.this,"Bookmarked",Toast.LENGTH_LONG);
        t.show();

    }

    //DISPLAYING ALL DOWNLOADS BY USE OF INTENT TO DOWNLOADS ACTIVITY
    public void opendownloads(View v){

        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    public void opensettings(View v){
        Intent intentshow = new Intent(EbrowseActivity.this, SettingActivity.class);
        startActivity(intentshow);

    }
    private void loadPreferences(){

        // A missing key counts as true, so JavaScript stays on until the setting is saved as
        // false.
        boolean javascript = appPreferences.getBoolean("enablejavascript", true);
        if(!javascript) {

            browse.getSettings().setJavaScriptEnabled(false);
        }

        // Images follow the same rule: automatic loading is turned off only by a stored false.
        boolean loadimages = appPreferences.getBoolean("loadimages", true);
        if(!loadimages){
            browse.getSettings().setLoadsImagesAutomatically(false);
        }

    }

    //When user press the quit then is asked are you really want to leave,
    //if yes user leave and app closes else it remains as it is

    public void quitaction(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Shakti");
        builder.setMessage("Are you sure you want to quit?");
        builder.setIcon(R.mipmap.ic_launcher);
//which is executed when 'Yes' is clicked
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so the app exits instead of returning to an earlier screen.
                finishAffinity();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        builder.show();

    }


}
