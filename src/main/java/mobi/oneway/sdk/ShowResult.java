package mobi.oneway.sdk;

/**
 * Ad show result.
 */
public enum ShowResult {
	
	/**
	 * <p>
	 * Error tag is passed to {@link ShowCallback#onResult(String,ShowResult)}
	 * if showing an ad video fails.
	 * </p>
	 */
	ERROR, 
	/**
	 * <p>
	 * Skipped tag is passed to {@link ShowCallback#onResult(String,ShowResult)}
	 * if user skipped the video before complete.
	 * </p>
	 */
	SKIPPED,
    /**
     * <p>
     * Completed tag is passed to {@link ShowCallback#onResult(String,ShowResult)}
     * if video is completed.
     * </p>
     */
    COMPLETED
}
