package mobi.oneway.sdk.i;

/**
 * Stand-in for the ad network's app information sent with each request. The ad network is not rebuilt here: the SDK only loads
 * this component at init.
 */
public class AppInfo {
}
