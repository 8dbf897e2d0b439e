// Stand-in for the Google Analytics tracker: it sends nothing anywhere and keeps the hits that it
// is given, each with the screen name set at the time.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<String, String>();
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(params);
        kept.putAll(hit);
        hits.add(kept);
    }
}
