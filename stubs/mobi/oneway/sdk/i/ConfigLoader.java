package mobi.oneway.sdk.i;

/**
 * Stand-in for the ad network's loader of the network's placement config. The ad network is not rebuilt here: the SDK only loads
 * this component at init.
 */
public class ConfigLoader {
}
