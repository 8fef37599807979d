/*
 * Handles the end of video preparation for the native player fragment, clearing the timeout first
 * in both callbacks. onPreparationDone retries the last selected video if it differs from the
 * current one; otherwise it stops and shows a timeout status. onPrepared starts playback and
 * passes the duration to the fragment.
 */
package fi.eldelin.fuugo.library;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;

final class PlayerPreparationListener implements VideoPlayerView.PreparationListener {
    final NativePlayerFragment fragment;

    PlayerPreparationListener(NativePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreparationDone() {
        fragment.clearTimeout();

        if (fragment.lastSelectedVideo != null &&
                fragment.lastSelectedVideo != fragment.currentVideo) {
            final String message = "... try last selected Video: " + String.valueOf(fragment.lastSelectedVideo);

            fragment.requestPlayback(fragment.lastSelectedVideo);
        }
        else {
            fragment.stopVideo();
            fragment.loadingScreen.setVisibility(View.GONE);
            fragment.showStatus(fragment.getString(R.string.timeout));
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        fragment.clearTimeout();

        if (!fragment.isPlaybackRunning() &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fragment.loadingScreen.setVisibility(View.GONE);
        }

        // start playback
        fragment.videoView.start();
        // The duration is read after start() and handed to the fragment for display of the
        // playback length.
        fragment.updateDuration(fragment.videoView.getDuration());
    }
}
