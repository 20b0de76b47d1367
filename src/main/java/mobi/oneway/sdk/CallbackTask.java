/*
 * Reports a failed show when run: it calls onError with the code and message, then onResult with
 * ShowResult.ERROR for the placement, always in that order.
 */
package mobi.oneway.sdk;

final class CallbackTask implements Runnable {

	final ShowCallback callback;
	final ErrorCode errorCode;
	final String message;
    final String placementId;

    CallbackTask(final ShowCallback callback, final ErrorCode errorCode,
                 final String message, final String placementId) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.message = message;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        callback.onError(errorCode, message);
        callback.onResult(placementId, ShowResult.ERROR);
    }
}
