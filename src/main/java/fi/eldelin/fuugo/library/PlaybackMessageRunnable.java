/*
 * Shows a status message on the player fragment after swapping in PlaybackFallbackErrorListener.
 * Later errors then only clear the timeout instead of running the full error handling.
 */
package fi.eldelin.fuugo.library;

final class PlaybackMessageRunnable implements Runnable {
    final NativePlayerFragment fragment;
    final String message;

    PlaybackMessageRunnable(NativePlayerFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        /* further errors only clear the timeout */
        fragment.videoView.setOnErrorListener(new PlaybackFallbackErrorListener(this));
        fragment.clearTimeout();
        fragment.showStatus(this.message);
    }
}
