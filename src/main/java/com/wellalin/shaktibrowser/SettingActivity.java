package com.wellalin.shaktibrowser;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows the browser preferences. PreferenceFragment saves them to the default shared preferences
 * that EbrowseActivity.loadPreferences reads.
 */
public class SettingActivity extends AppCompatActivity {
    private Tracker mTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //GOOGLE ANALYTICS START
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("SettingActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //GOOGLE ANALYTICS END
        setContentView(R.layout.activity_settings);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Put in android.R.id.content under the tag "SETTING_FRAGMENT", in place of the one that a
        // recreated screen restores.
        fragmentTransaction.replace(android.R.id.content, new SettingFragment(),"SETTING_FRAGMENT");
        fragmentTransaction.commit();

    }
    @Override
    public void onBackPressed() {

        // Back always starts a new EbrowseActivity and finishes this screen, instead of returning
        // to the screen that opened it. EbrowseActivity reads preferences only in onCreate, so
        // changes apply only to newly created browse screens.
        startActivity(new Intent(SettingActivity.this, EbrowseActivity.class));
        finish();
    }
    public static class SettingFragment extends PreferenceFragment {


        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.browser_preferences);
        }
    }
}
