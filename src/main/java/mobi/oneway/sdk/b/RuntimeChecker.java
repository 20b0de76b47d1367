/*
 * Checks the manifest through PackageManager. Looking up AdShowActivity's component info succeeds
 * only when the activity is declared, and NameNotFoundException becomes false with an error log.
 */
package mobi.oneway.sdk.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import mobi.oneway.sdk.AdShowActivity;
import mobi.oneway.sdk.a.SdkState;
import mobi.oneway.sdk.h.Logger;

public final class RuntimeChecker {
    /**
     * True when the app's manifest declares AdShowActivity, which every show needs.
     */
    public static boolean check() {
        // SdkState's context has to be set first; with none set this throws rather than returning
        // false.
        Context context = SdkState.getContext();
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, AdShowActivity.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AdShowActivity is not declared in the manifest");
            return false;
        }
    }
}
