package mobi.oneway.sdk.i;

/**
 * Stand-in for the ad network's sender of reports to the network. The ad network is not rebuilt here: the SDK only loads
 * this component at init.
 */
public class ReportSender {
}
