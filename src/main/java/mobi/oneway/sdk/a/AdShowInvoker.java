/*
 * Opens the ad screen from the activity kept in SdkState. It records the placement in ShowState,
 * stamps the show with a fresh id from ActivityTracker, and passes the view names, orientation,
 * captured keys and that id as extras.
 */
package mobi.oneway.sdk.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import org.json.JSONObject;

import java.util.ArrayList;

import mobi.oneway.sdk.AdShowActivity;
import mobi.oneway.sdk.c.ShowState;
import mobi.oneway.sdk.h.Logger;
import mobi.oneway.sdk.i.ActivityTracker;

/**
 * Opens AdShowActivity for a ready placement.
 */
public final class AdShowInvoker {
    /**
     * False when no AdShowActivity could be started.
     */
    public static boolean show(String placementId, JSONObject options) throws NoSuchMethodException {
        Activity activity = SdkState.getActivity();
        if (activity == null) {
            Logger.error("no activity to show placement " + placementId + " from");
            return false;
        }

        // Recorded before the start and kept even when the start below fails.
        ShowState.setPlacementId(placementId);

        ArrayList<Integer> keyEvents = new ArrayList<Integer>();
        keyEvents.add(KeyEvent.KEYCODE_BACK);

        Intent intent = new Intent(activity, AdShowActivity.class);
        intent.putExtra("views", new String[]{"videoplayer", "webview"});
        // options must not be null; without requestedOrientation the ad screen's orientation is
        // left unspecified.
        intent.putExtra("orientation", options.optInt("requestedOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        intent.putIntegerArrayListExtra("keyEvents", keyEvents);
        // Each call advances the counter, so even a failed start uses up an id.
        intent.putExtra("activityId", ActivityTracker.newActivityId());
        try {
            // Any exception from the start is logged and reported as false rather than thrown to
            // the caller.
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.exception("can't start AdShowActivity", e);
            return false;
        }
    }
}
