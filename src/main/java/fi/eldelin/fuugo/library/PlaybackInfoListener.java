/*
 * Toggles the fragment's loading screen on MediaPlayer info events. It hides on the first rendered
 * video frame on API 17 and later, and again when buffering ends. It shows with an empty status
 * text when buffering starts. The other listed events only set a message string.
 */
package fi.eldelin.fuugo.library;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

final class PlaybackInfoListener implements MediaPlayer.OnInfoListener {
    final NativePlayerFragment fragment;

    PlaybackInfoListener(NativePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        String message;

        // MEDIA_INFO_VIDEO_RENDERING_START exists only from API 17. Older devices rely on
        // PlayerPreparationListener.onPrepared hiding the loading screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                message = "onInfo() - The player just pushed the very first video frame for rendering. " + extra;
                fragment.loadingScreen.setVisibility(View.GONE);
            }
        }

        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                message = "onInfo() - The video is too complex for the decoder: it can't decode frames fast enough. " + extra;
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // The status text is emptied so that no earlier message shows on the loading
                // screen while buffering.
                fragment.statusView.setText("");
                fragment.loadingScreen.setVisibility(View.VISIBLE);
                message = "onInfo() - MediaPlayer is temporarily pausing playback internally in order to buffer more data. " + extra;
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                fragment.loadingScreen.setVisibility(View.GONE);
                message = "onInfo() - MediaPlayer is resuming playback after filling buffers. " + extra;
                break;

            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                message = "onInfo() - Bad interleaving. " + extra;
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                message = "onInfo() - The media cannot be seeked. " + extra;
                break;

            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                message = "onInfo() - A new set of metadata is available. " + extra;
                break;
        }

        // Events not listed in the switch pass through without effect, and returning false leaves
        // every event unhandled for other listeners.
        return false;
        /* false: the info message is not consumed here */
    }
}
