/*
 * Handles player errors for the native player fragment, always clearing the timeout first. If
 * playback is not yet running, the error is appended to the playback history. Playback is then
 * restarted when shouldRestart allows it. Otherwise the loading screen is hidden, the first
 * recorded error is reported and playback is reset. A system error also stops the video and
 * detaches this listener.
 */
package fi.eldelin.fuugo.library;

import android.media.MediaPlayer;
import android.view.View;

import fi.eldelin.fuugo.utils.Error;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final NativePlayerFragment fragment;

    PlaybackErrorListener(NativePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        String message = "onError() - what: " + what + ", extra: " + extra;

        fragment.clearTimeout();

        // Errors while playback is already running skip all of this and are only absorbed by
        // returning true.
        if (!fragment.isPlaybackRunning()) {
            /* record playback error */
            fragment.playbackHistory.add(new Error(
                    fragment.getString(R.string.unable_to_play),
                    NativePlayerFragment.getErrorReason(fragment.videoView.getContext(), what, extra),
                    NativePlayerFragment.describeError(what, extra)));

            if (NativePlayerFragment.shouldRestart(fragment, what, extra)) {
                /* try to restart the playback */
                message = fragment.getString(R.string.restarting)
                        + " " + (fragment.restartCount + 1) + "/0";
                fragment.showStatus(message);
                NativePlayerFragment.restart(fragment);
            }
            else {
                fragment.loadingScreen.setVisibility(View.GONE);
                /* report the first recorded error */
                fragment.reportStatus(((Error) fragment.playbackHistory.firstElement()).detail);
                fragment.resetPlayback();
            }

            /* on a system error stop the player and detach this listener */
            if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
                if (fragment.videoView.isPlaying()) {
                    fragment.videoView.stopVideo();
                }
                // After detaching, later errors from this view no longer reach this listener.
                fragment.videoView.setOnErrorListener(null);
            }
        }

        /* the error counts as handled, so the CompletionListener is not invoked */
        return true;
    }
}
