/*
 * Static record of the showing activity, plus a counter that hands out show ids.
 */
package mobi.oneway.sdk.i;

import android.app.Activity;

/**
 * The AdShowActivity on screen, and the id that AdShowInvoker gave the latest show.
 */
public final class ActivityTracker {
    private static Activity activity;
    private static int activityId = 0;

    public static void setActivity(Activity activity) {
        ActivityTracker.activity = activity;
    }

    public static synchronized int newActivityId() {
        // Pre-increment makes the first id 1 and each later id one higher; synchronized keeps two
        // callers from getting the same id.
        return ++activityId;
    }

    public static synchronized int getActivityId() {
        return activityId;
    }
}
