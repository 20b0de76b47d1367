/*
 * Public static entry point of the SDK. initialize validates its arguments, stores the app id, the
 * callback and the application context in SdkState, runs RuntimeChecker, and then hands a fixed
 * list of components to ComponentInitializer. showPlacement checks readiness through
 * PlacementRegistry and, when the placement is ready, starts a new thread running ShowAdTask.
 * Otherwise it picks an error code, and reportError posts a CallbackTask through Dispatcher. Two
 * flags differ: the local initialized only blocks repeat initialize calls, while isInitialized
 * reads SdkRuntime.
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Build;

import mobi.oneway.sdk.a.PlacementRegistry;
import mobi.oneway.sdk.a.SdkState;
import mobi.oneway.sdk.a.SdkRuntime;
import mobi.oneway.sdk.b.ComponentInitializer;
import mobi.oneway.sdk.b.ComponentList;
import mobi.oneway.sdk.b.RuntimeChecker;
import mobi.oneway.sdk.h.Dispatcher;
import mobi.oneway.sdk.h.Logger;
import mobi.oneway.sdk.i.AdRequest;
import mobi.oneway.sdk.i.AppInfo;
import mobi.oneway.sdk.i.CacheManager;
import mobi.oneway.sdk.i.ConnectionInfo;
import mobi.oneway.sdk.i.DeviceInfoCollector;
import mobi.oneway.sdk.i.EventTracker;
import mobi.oneway.sdk.i.ConfigLoader;
import mobi.oneway.sdk.i.ReportSender;
import mobi.oneway.sdk.i.ClickTracker;
import mobi.oneway.sdk.i.ImpressionTracker;
import mobi.oneway.sdk.i.ActivityTracker;
import mobi.oneway.sdk.i.VideoPlayerHolder;
import mobi.oneway.sdk.i.ViewabilityChecker;

public final class OnewaySdk {

    private static boolean initialized = false;

    private static boolean debugMode = false;


    /**
     * Uses whatever PlacementRegistry gives as the default placement id.
     */
    public static void show(final Activity activity) {
        showPlacement(activity, PlacementRegistry.getDefaultPlacementId());
    }

    public static void showPlacement(final Activity activity, final String placementId) {
        if (activity == null) {
            reportError(placementId, ErrorCode.INVALID_ARGUMENT,
                "Activity must not be null");
        } else {

            // The activity is stored in SdkState before the thread starts, so it is set by the
            // time ShowAdTask runs.
            if (isPlacementReady(placementId)) {
                Logger.info("Oneway Sdk showing an campaign video by placementId:" + placementId);
                SdkState.setActivity(activity);
                new Thread(new ShowAdTask(activity, placementId)).start();
            } else {
                // The check order picks the error. An unsupported device and a missing
                // initialization both give NOT_INITIALIZED, with different messages. A null
                // placementId on a ready SDK gives SHOW_ERROR with the message Placement "null" is
                // not ready.
                if (!isSupported()) {
                    reportError(placementId, ErrorCode.NOT_INITIALIZED,
                        "device not supported");

                } else if (!isInitialized()) {
                    reportError(placementId, ErrorCode.NOT_INITIALIZED,
                        "Oneway Sdk is not inited");
                } else {
                    reportError(placementId, ErrorCode.SHOW_ERROR,
                        "Placement \"" + placementId + "\" is not ready");
                }
            }
        }
    }



    public static void init(final Activity activity, final String appId, final ShowCallback callback) {
        OnewaySdk.initialize(activity, appId, callback, false);
    }


    /**
     * Argument errors reach the callback directly on the caller's thread, not through Dispatcher,
     * and a null callback silently gets nothing. After the first accepted call, later calls do
     * nothing, even with a different appId.
     */
    public static void initialize(final Activity activity, final String appId, final ShowCallback callback, final boolean debug) {
        if (appId == null || appId.length() == 0) {
            Logger.error("init Oneway Sdk: empty appId");
            if (callback != null) {
                callback.onError(ErrorCode.INVALID_ARGUMENT, "Empty AppId");
            }

        } else if (activity == null) {
            Logger.error("init Oneway Sdk fail: null activity");
            if (callback != null) {
                callback.onError(ErrorCode.INVALID_ARGUMENT, "Null activity");
            }

        } else if (!initialized) {
            // prevents initializing more than once
            initialized = true;


            if (debug) {
                Logger.info("Initializing Oneway Sdk " + SdkRuntime.getVersion() + " with app id " +
                    appId + " in debug mode");
            } else {
                Logger.info("Initializing Oneway Sdk " + SdkRuntime.getVersion() + "  with app id " +
                    appId + " in release mode");
            }

            OnewaySdk.setDebugMode(debug);

            SdkState.setAppId(appId);
            SdkState.setCallback(callback);
            // Storing the application context keeps the saved context independent of the
            // activity's lifetime.
            SdkState.setContext(activity.getApplicationContext());
            SdkRuntime.setDebugMode(debug);

            // initialized is already true at this point, so a failed check is not retried by
            // calling initialize again.
            if (RuntimeChecker.check()) {
                Logger.info("Oneway Sdk runtime check OK");

                final ComponentList componentList = new ComponentList();
                componentList.setComponents(new Class[]{
                    ActivityTracker.class,
                    ConnectionInfo.class,
                    CacheManager.class,
                    AppInfo.class,
                    AdRequest.class,
                    ReportSender.class,
                    ImpressionTracker.class,
                    ConfigLoader.class,
                    DeviceInfoCollector.class,
                    ClickTracker.class,
                    VideoPlayerHolder.class,
                    ViewabilityChecker.class,
                    EventTracker.class

                });
                ComponentInitializer.initialize(componentList);
            } else {
                Logger.error("inti Oneway Sdk : runtime check failed");
                if (callback != null) {
                    callback.onError(ErrorCode.INIT_SANITY_CHECK_FAIL,
                        "intit Oneway Sdk : runtime check failed");
                }
            }

        }

    }


    public static void setDebugMode(final boolean debug) {
        OnewaySdk.debugMode = debug;

        Logger.setDebug(debug);
    }


    /**
     * Reflects SdkRuntime state, not the local initialized flag, which becomes true before
     * initialization has finished.
     */
    public static boolean isInitialized() {
        return SdkRuntime.isInitialized();
    }

    /**
     * A null placementId returns false without querying PlacementRegistry.
     */
    public static boolean isPlacementReady(final String placementId) {
        return isSupported() && isInitialized() && placementId != null
            && PlacementRegistry.isReady(placementId);
    }

    public static ShowCallback getCallback() {
        return SdkState.getCallback();
    }


    /**
     * Nothing is posted when no callback is stored. For example, if initialize rejected its
     * arguments, no callback was ever stored, so later show errors are only logged.
     */
    static void reportError(final String placementId, final ErrorCode errorCode, final String message) {
        final String errorDescription = "Oneway Sdk failed: " + message;

        Logger.error(errorDescription);

        final ShowCallback showCallback = SdkState.getCallback();
        if (showCallback != null) {
            Dispatcher.post(new CallbackTask(showCallback, errorCode,
                errorDescription, placementId));
        }
    }


    public static boolean isSupported() {
        // GINGERBREAD is API level 9, so any lower level counts as unsupported.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean canShow() {
        // Unlike isPlacementReady, this asks whether any placement is ready.
        return isSupported() && isInitialized() && PlacementRegistry.hasReadyPlacement();
    }

}
