/*
 * Error listener installed by PlaybackMessageRunnable that only clears the fragment's timeout and
 * returns true, marking every error as handled.
 */
package fi.eldelin.fuugo.library;

import android.media.MediaPlayer;

final class PlaybackFallbackErrorListener implements MediaPlayer.OnErrorListener {
    final PlaybackMessageRunnable parent;

    PlaybackFallbackErrorListener(PlaybackMessageRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.parent.fragment.clearTimeout();
        return true;
    }
}
