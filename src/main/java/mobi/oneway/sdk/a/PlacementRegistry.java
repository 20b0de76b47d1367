/*
 * Static, thread-safe table of each placement's latest AdStatus, plus the default placement id. A
 * placement counts as ready only while its last reported status is READY, and one never reported
 * is not ready.
 */
package mobi.oneway.sdk.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.oneway.sdk.AdStatus;

/**
 * Each placement's status, as the ad network last reported it, and the default placement.
 */
public final class PlacementRegistry {
    /**
     * ConcurrentHashMap takes no null keys or values, so a null placement id or status throws from
     * setPlacementStatus and a null id throws from isReady.
     */
    private static final Map<String, AdStatus> statuses = new ConcurrentHashMap<String, AdStatus>();
    private static volatile String defaultPlacementId;

    /**
     * Called by the ad network when a placement fills or empties.
     */
    public static void setPlacementStatus(String placementId, AdStatus status) {
        statuses.put(placementId, status);
    }

    public static void setDefaultPlacementId(String placementId) {
        defaultPlacementId = placementId;
    }

    public static String getDefaultPlacementId() {
        return defaultPlacementId;
    }

    public static boolean isReady(String placementId) {
        return statuses.get(placementId) == AdStatus.READY;
    }

    public static boolean hasReadyPlacement() {
        // Scans every stored status, so its cost grows with the number of placements.
        return statuses.containsValue(AdStatus.READY);
    }

    /**
     * Forgets every placement's status.
     */
    public static void reset() {
        statuses.clear();
    }
}
