/*
 * Posts to the main looper, so the runnable runs later on the main thread even when the caller is
 * already there.
 */
package mobi.oneway.sdk.h;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks on the main thread.
 */
public final class Dispatcher {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
