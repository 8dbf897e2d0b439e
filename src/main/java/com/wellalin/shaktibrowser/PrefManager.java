/*
 * Keeps a single first-launch flag in a private preferences file. The editor is created once in
 * the constructor and reused, and setFirstTimeLaunch commits synchronously, so a following
 * isFirstTimeLaunch call sees the new value.
 */
package com.wellalin.shaktibrowser;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
 

    SharedPreferences pref;
 

    SharedPreferences.Editor editor;
    // Context
    Context _context;
 

    int PRIVATE_MODE = Context.MODE_PRIVATE;
 

    private static final String PREF_NAME = "androidhive-welcome";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
 

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
 

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }
 

    public boolean isFirstTimeLaunch() {
        // Until a value has been saved, the missing key reads as true.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
