/*
 * Static wrapper around one single-thread executor, so posted tasks run one at a time in posting
 * order.
 */
package mobi.oneway.sdk.e;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one background thread.
 */
public final class TaskRunner {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void post(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Drops what is queued and starts afresh.
     */
    public static synchronized void reset() {
        // shutdownNow interrupts the running task and discards queued ones, and the new executor
        // takes later posts; both methods are synchronized, so a post never reaches an executor in
        // the middle of the swap.
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }
}
