/*
 * Decides at launch between a one-time welcome screen and the browse screen, using PrefManager's
 * first-launch flag; the get-started button clears that flag so later launches skip straight
 * ahead.
 */
package com.wellalin.shaktibrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Welcomes the user on the first launch only; any later launch goes straight to the browse screen.
 */
public class WelcomeActivity extends AppCompatActivity {
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // Returning here skips setContentView, so later launches never show the welcome layout.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            return;
        }
        setContentView(R.layout.activity_welcome);
    }

    public void getstarted(View v) {
        prefManager.setFirstTimeLaunch(false);
        launchHomeScreen();
    }

    private void launchHomeScreen() {
        startActivity(new Intent(WelcomeActivity.this, EbrowseActivity.class));
        finish();
    }
}
