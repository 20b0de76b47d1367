package mobi.oneway.sdk.h;

import android.util.Log;

/**
 * The SDK's log, under one tag. Info lines are written only in debug mode.
 */
public final class Logger {
    private static final String TAG = "OnewaySdk";

    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void info(String message) {
        if (debug) {
            Log.i(TAG, message);
        }
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void exception(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
