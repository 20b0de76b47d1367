package com.stats.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's entry point: it only logs that it was set up.
 */
public class Analytics {
    public static void init(Context context) {
        Log.i("Analytics", "init " + context.getPackageName());
    }
}
