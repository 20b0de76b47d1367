package mobi.oneway.sdk;

/**
 * Ad ready status
 */
public enum AdStatus {
    /**
     * <p>
     * Ad status flag show that this placement is ready to be shown.
     * </p>
     */
    READY,

    /**
     * <p>
     * Ad status flag show that resource of this placement is not available.
     * </p>
     */
    NOT_AVAILABLE,

    /**
     * <p>
     * Ad status flag show that this placement is disabled.
     * </p>
     */
    DISABLED,

    /**
     * <p>
     * Ad status flag show that this placement is not ready at this time.
     * </p>
     */
    WAITING,

    /**
     * <p>
     * Ad status flag show that there is no ad in this placement.
     * </p>
     */
    NO_FILL
}
