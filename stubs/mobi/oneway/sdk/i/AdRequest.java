package mobi.oneway.sdk.i;

/**
 * Stand-in for the ad network's ad requests, which fill placements. The ad network is not rebuilt here: the SDK only loads
 * this component at init.
 */
public class AdRequest {
}
