package mobi.oneway.sdk;

/**
 * Initialize and playback error code.
 */
public enum ErrorCode {

    /**
     * <p>
     * Error code that is reported when operation can not proceed because Oneway
     * Sdk has not been initialized or the device is not supported.
     * </p>
     * <p>
     * Usually it is reported if attempt to call {@link OnewaySdk#showPlacement(Activity, String)}
     * before {@link OnewaySdk#init(Activity, String, ShowCallback)} or
     * {@link OnewaySdk#initialize(Activity, String, ShowCallback, boolean)}.
     * </p>
     */
    NOT_INITIALIZED,

    /**
     * <p>
     * Error reported when initialization fails.
     * </p>
     */
    INITIALIZE_FAILED,

    /**
     * <p>
     * Error reported while someone called initialize or any show method, invalid
     * args will be set in callback
     * </p>
     */
    INVALID_ARGUMENT,

    /**
     * <p>
     * Error reported while video ad playback is failed
     * </p>
     */
    VIDEO_PLAYER_ERROR,


    /**
     * <p>
     * Error code that is reported when the sanity check on {@link OnewaySdk#initialize(Activity, String, ShowCallback, boolean)}
     * fails.
     * </p>
     */
    INIT_SANITY_CHECK_FAIL,

    /**
     * <p>
     * Error code that is reported when ad-blocking software is detected
     * </p>
     */
    AD_BLOCKER_DETECTED,

    /**
     * <p>
     * Error reported while file open or write failed
     * </p>
     */
    FILE_IO_ERROR,


    /**
     * <p>
     * Error reported when we can not get device id by certain methods.
     * </p>
     */
    DEVICE_ID_ERROR,

    /**
     * <p>
     * Error reported when a placement can not be shown, e.g. when
     * {@link OnewaySdk#isPlacementReady(String)} returns false.
     * </p>
     */
    SHOW_ERROR,


    /**
     * <p>
     * Error reported when internal error occurs , such as code error etc.
     * </p>
     */
    INTERNAL_ERROR,

    /**
     * <p>
     * Error reported when there is no ad for showing in campaign.
     * </p>
     */
    CAMPAIGN_NO_FILL,

}
