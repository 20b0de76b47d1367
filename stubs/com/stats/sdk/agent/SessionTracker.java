package com.stats.sdk.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's session tracker: it logs each call and keeps whether the
 * session is started and resumed. Nothing is sent anywhere.
 */
public class SessionTracker {
    private static final String TAG = "SessionTracker";

    private static boolean debugMode;
    private static boolean started;
    private static boolean resumed;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        Log.i(TAG, "debug mode " + debug);
    }

    public static void start(Context context) {
        started = true;
        Log.i(TAG, "session started for " + context.getPackageName() + (debugMode ? " (debug)" : ""));
    }

    public static void onResume(Context context) {
        resumed = true;
        Log.i(TAG, "onResume " + context.getClass().getSimpleName() + ", started " + started);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName() + ", was resumed " + resumed);
        resumed = false;
    }
}
