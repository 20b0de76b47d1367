/*
 * Names sent to the ad page; sendEvent passes name() through as it is.
 */
package mobi.oneway.sdk.d;

/**
 * What AdShowActivity tells the ad session.
 */
public enum AdEvent {
    ON_CREATE,
    ON_RESTORE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    KEY_DOWN
}
