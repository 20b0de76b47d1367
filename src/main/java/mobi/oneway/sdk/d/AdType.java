/*
 * Single-value type tag; its name() is what sendEvent puts under "type".
 */
package mobi.oneway.sdk.d;

public enum AdType {
    UNIT
}
