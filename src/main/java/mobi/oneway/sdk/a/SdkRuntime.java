/*
 * Static switches for the SDK. The version name and debug flag live in SdkConfig, while the
 * initialized flag is kept here as a volatile, so its write on the task thread is seen by other
 * threads.
 */
package mobi.oneway.sdk.a;

import mobi.oneway.sdk.SdkConfig;

public final class SdkRuntime {
    private static volatile boolean initialized = false;

    public static String getVersion() {
        return SdkConfig.versionName;
    }

    public static void setDebugMode(boolean debug) {
        SdkConfig.debug = debug;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        SdkRuntime.initialized = initialized;
    }
}
