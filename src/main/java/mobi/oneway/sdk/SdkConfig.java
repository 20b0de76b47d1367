/*
 * Holds static build settings: a debug flag, a branch name, and the version code and name.
 */
package mobi.oneway.sdk;

public class SdkConfig {
    public static boolean debug = false;
    public static String branch = "master";
    public static int versionCode = 130;
    public static String versionName = "1.3.0";
}
