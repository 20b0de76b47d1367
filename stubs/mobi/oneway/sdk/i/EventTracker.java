package mobi.oneway.sdk.i;

/**
 * Stand-in for the ad network's tracking of ad events. The ad network is not rebuilt here: the SDK only loads
 * this component at init.
 */
public class EventTracker {
}
