package fi.eldelin.fuugo.library;

import android.view.View;

/**
 * The URI given to the player came to nothing in time: the player is stopped and the user told.
 */
final class PlaybackTimeoutRunnable implements Runnable {
    final NativePlayerFragment fragment;

    PlaybackTimeoutRunnable(NativePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.clearTimeout();
        fragment.videoView.stopVideo();
        fragment.loadingScreen.setVisibility(View.GONE);
        fragment.showStatus(fragment.getString(R.string.timeout));
    }
}
