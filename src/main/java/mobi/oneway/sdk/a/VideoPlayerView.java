/*
 * A bare VideoView subclass that adds only release, which is carried out by VideoView.suspend.
 */
package mobi.oneway.sdk.a;

import android.content.Context;
import android.widget.VideoView;

/**
 * The ad video player.
 */
public class VideoPlayerView extends VideoView {
    public VideoPlayerView(Context context) {
        super(context);
    }

    /**
     * Frees the media player.
     */
    public void release() {
        suspend();
    }
}
