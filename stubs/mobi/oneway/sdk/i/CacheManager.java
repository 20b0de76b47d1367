package mobi.oneway.sdk.i;

/**
 * Stand-in for the ad network's cache of downloaded ad videos and pages. The ad network is not rebuilt here: the SDK only loads
 * this component at init.
 */
public class CacheManager {
}
