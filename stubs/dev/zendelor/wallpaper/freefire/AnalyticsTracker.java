// Stand-in for the analytics service, which is not part of this project: it only logs the events.
package dev.zendelor.wallpaper.freefire;

import android.util.Log;

public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    public static void trackAction(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }
}
