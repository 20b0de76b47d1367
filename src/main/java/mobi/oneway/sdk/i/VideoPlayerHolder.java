/*
 * Single static slot. Setting a new player only replaces the reference; releasing a player is left
 * to the caller of VideoPlayerView.release.
 */
package mobi.oneway.sdk.i;

import mobi.oneway.sdk.a.VideoPlayerView;

/**
 * Holds the video player, so that it can outlive the AdShowActivity that shows it.
 */
public final class VideoPlayerHolder {
    private static VideoPlayerView videoPlayer;

    public static VideoPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    public static void setVideoPlayer(VideoPlayerView videoPlayer) {
        VideoPlayerHolder.videoPlayer = videoPlayer;
    }
}
