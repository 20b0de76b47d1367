/*
 * Small view helpers that smooth over API-level differences and detach views.
 */
package mobi.oneway.sdk.h;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16 (Jelly Bean); older devices fall back to
        // setBackgroundDrawable, and the annotation silences its deprecation warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Does nothing for a view without a parent.
     */
    public static void removeFromParent(View view) {
        // A null view, or a parent that is not a ViewGroup, is skipped the same way.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
