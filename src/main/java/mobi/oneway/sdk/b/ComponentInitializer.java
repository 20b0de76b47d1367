/*
 * Runs the SDK's start-up on TaskRunner's single thread, so the caller never blocks and start-up
 * stays ordered with other queued tasks. Success ends with SdkRuntime's initialized flag set. The
 * error path hops to the main thread through Dispatcher before calling the game's callback.
 */
package mobi.oneway.sdk.b;

import mobi.oneway.sdk.ErrorCode;
import mobi.oneway.sdk.ShowCallback;
import mobi.oneway.sdk.a.SdkRuntime;
import mobi.oneway.sdk.a.SdkState;
import mobi.oneway.sdk.e.TaskRunner;
import mobi.oneway.sdk.g.SessionManager;
import mobi.oneway.sdk.h.Dispatcher;
import mobi.oneway.sdk.h.Logger;

public final class ComponentInitializer {
    /**
     * On the SDK's task thread: loads and initializes each component, creates the ad session,
     * then marks the SDK initialized. A failure goes to the callback as INITIALIZE_FAILED.
     */
    public static void initialize(final ComponentList componentList) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Class component : componentList.getComponents()) {
                        // Loading with initialize set to true runs each class's static
                        // initializers, and using the component's own class loader keeps the same
                        // class.
                        Class.forName(component.getName(), true, component.getClassLoader());
                        Logger.info("Oneway Sdk component ready: " + component.getSimpleName());
                    }
                    // Reached only after every component has loaded, and the flag below is set
                    // only if this succeeds too, so isInitialized stays false after any failure.
                    SessionManager.create(SdkState.getContext());
                    SdkRuntime.setInitialized(true);
                    Logger.info("Oneway Sdk initialized");
                } catch (final Exception e) {
                    Logger.exception("Oneway Sdk initialization failed", e);
                    // The callback is read at failure time, so one set after initialize was called
                    // is still used; with none set, the failure is only logged.
                    final ShowCallback callback = SdkState.getCallback();
                    if (callback != null) {
                        Dispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                // The message of e may be null, and it is passed on as it is.
                                callback.onError(ErrorCode.INITIALIZE_FAILED, e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }
}
