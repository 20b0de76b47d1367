package mobi.oneway.sdk.i;

/**
 * Stand-in for the ad network's check that a shown ad is on screen. The ad network is not rebuilt here: the SDK only loads
 * this component at init.
 */
public class ViewabilityChecker {
}
