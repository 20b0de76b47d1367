/*
 * Runs on its own thread, started by showPlacement. It packs the host activity's requested
 * orientation into a JSON options object and asks AdShowInvoker to show the placement.
 */
package mobi.oneway.sdk;

import android.app.Activity;

import mobi.oneway.sdk.a.AdShowInvoker;
import mobi.oneway.sdk.a.PlacementRegistry;
import mobi.oneway.sdk.c.ShowState;
import mobi.oneway.sdk.e.TaskRunner;
import mobi.oneway.sdk.h.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowAdTask implements Runnable {

    final Activity activity;
    final String placementId;

    ShowAdTask(final Activity activity, final String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void run() {

        final JSONObject showOptions = new JSONObject();
        try {
            showOptions.put("requestedOrientation",
                activity.getRequestedOrientation());
        } catch (JSONException e) {
            Logger.exception("JSON error while constructing show options", e);
        }

        // A false result reports INTERNAL_ERROR and resets PlacementRegistry, ShowState and
        // TaskRunner. A NoSuchMethodException reports SHOW_ERROR without any reset. A JSON failure
        // above is only logged, and the show goes ahead with the options that were added.
        try {
            if (!AdShowInvoker.show(placementId, showOptions)) {
                OnewaySdk.reportError(placementId, ErrorCode.INTERNAL_ERROR,
                    "error while showing ad");

                PlacementRegistry.reset();

                ShowState.reset();
                TaskRunner.reset();
            }
        } catch (final NoSuchMethodException e) {
            Logger.exception("no such method while showing ad", e);
            OnewaySdk.reportError(placementId, ErrorCode.SHOW_ERROR, "no such method while showing ad");
        }
    }
}
