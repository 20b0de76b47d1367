/*
 * Errors and exceptions are always written. setDebug changes the same SdkConfig flag that
 * SdkRuntime.setDebugMode writes, so either call switches info output on or off.
 */
package mobi.oneway.sdk.h;

import android.util.Log;

import mobi.oneway.sdk.SdkConfig;

/**
 * The SDK's log, under one tag. Info lines are written only in debug mode (SdkConfig.debug).
 */
public final class Logger {
    private static final String TAG = "OnewaySdk";

    public static void setDebug(boolean debug) {
        SdkConfig.debug = debug;
    }

    public static void info(String message) {
        if (SdkConfig.debug) {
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
