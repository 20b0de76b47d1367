package mobi.oneway.sdk;

/**
 * A single failure reported by the SDK calls onError and then onResult with ShowResult.ERROR, so
 * implementations should not count it twice.
 */
public interface ShowCallback {


    /**
     * Called when video playback ends, this tracks the showing result.
     * <p>
     * {@link ShowResult#ERROR} is returned in this parameter if showing an ad
     * video results error
     * {@link ShowResult#SKIPPED} is returned if user skipped the video before
     * complete
     * {@link ShowResult#COMPLETED} is returned if video is completed
     * </p>
     *
     * @param placementId which placement this result belongs
     * @param result      playback result status
     */
    void onResult(String placementId, ShowResult result);


    /**
     * Called when an error occurs.
     *
     * @param errorCode   ErrorCode
     * @param description additional info of this error
     */
    void onError(ErrorCode errorCode, String description);

}
