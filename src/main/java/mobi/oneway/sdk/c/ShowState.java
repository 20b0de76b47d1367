/*
 * Static slot for the current show's placement id; AdShowInvoker sets it and reset puts it back to
 * null.
 */
package mobi.oneway.sdk.c;

/**
 * The placement being shown.
 */
public final class ShowState {
    private static String placementId;

    public static void setPlacementId(String placementId) {
        ShowState.placementId = placementId;
    }

    public static void reset() {
        placementId = null;
    }
}
