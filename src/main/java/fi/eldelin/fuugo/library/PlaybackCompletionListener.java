/*
 * Chooses what plays when a video ends. A looping fragment replays its current uri. Otherwise a
 * uri queued in the video view's tag is played. Without one, the fragment moves on to the next
 * video.
 */
package fi.eldelin.fuugo.library;

import android.media.MediaPlayer;
import android.net.Uri;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final NativePlayerFragment fragment;

    PlaybackCompletionListener(NativePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (this.fragment.isLooping()) {
            NativePlayerFragment.playUri(this.fragment, this.fragment.getCurrentUri(), false);
        }
        else {
            final Uri nextUri = (Uri) this.fragment.videoView.getTag();
            // The tag is cleared before playing, so a queued uri is used only once.
            this.fragment.videoView.setTag(null);
            if (nextUri != null) {
                NativePlayerFragment.playUri(this.fragment, nextUri, true);
            }
            else {
                this.fragment.playNextVideo();
            }
        }
    }
}
