/*
 * Walks the launcher path through SplashActivity, WelcomeActivity and EbrowseActivity under
 * Robolectric, building each screen from the intent the previous screen started, and also checks
 * that a launch after the first skips the welcome screen.
 */
package com.wellalin.shaktibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Starts the app as a launcher does: splash, welcome, browse screen. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Shared with ScreensTest: takes the activity the given screen started, fails unless it is the
     * expected class, and returns its intent so the next screen can be built from it.
     */
    static Intent next(AppCompatActivity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launcherOpensWelcomeThenBrowse() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.wellalin.shaktibrowser");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertFalse(splash.getSupportActionBar().isShowing());
        // A real sleep, so the splash screen's own timing has passed before its started activity
        // is read.
        Thread.sleep(3500);
        Intent welcomeIntent = next(splash, WelcomeActivity.class);
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.btn_get_started).performClick();
        assertTrue(welcome.isFinishing());
        // Clicking get started must have stored the first-launch flag as false.
        assertFalse(new PrefManager(welcome).isFirstTimeLaunch());
        Intent browseIntent = next(welcome, EbrowseActivity.class);

        EbrowseActivity browse = Robolectric.buildActivity(EbrowseActivity.class, browseIntent).setup().get();
        Tracker tracker = ((AnalyticsApplication) browse.getApplication()).getDefaultTracker();
        // Newest hit kept by the shared tracker; &cd holds the screen name set before sending, &t
        // the hit type.
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("BrowseActivity2", hit.get("&cd"));
        assertEquals("screenview", hit.get("&t"));
    }

    @Test
    public void laterLaunchGoesStraightToBrowse() {
        // Clearing the flag first makes WelcomeActivity finish during setup instead of showing its
        // layout.
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        next(welcome, EbrowseActivity.class);
    }
}
