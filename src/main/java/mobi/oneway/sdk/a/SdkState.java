/*
 * Plain static holder for what the game passed in: app id, show callback, context and activity.
 * Each is replaced wholesale by its setter and is null until set.
 */
package mobi.oneway.sdk.a;

import android.app.Activity;
import android.content.Context;

import mobi.oneway.sdk.ShowCallback;

/**
 * What the game handed to the SDK.
 */
public final class SdkState {
    private static String appId;
    private static ShowCallback callback;
    private static Context context;
    /**
     * AdShowInvoker reads this and returns false while it is null; ComponentInitializer and
     * RuntimeChecker read the context above.
     */
    private static Activity activity;

    public static void setAppId(String appId) {
        SdkState.appId = appId;
    }

    public static void setCallback(ShowCallback callback) {
        SdkState.callback = callback;
    }

    public static ShowCallback getCallback() {
        return callback;
    }

    /**
     * The application context.
     */
    public static void setContext(Context context) {
        SdkState.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The activity that the latest show starts from.
     */
    public static void setActivity(Activity activity) {
        SdkState.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
