package fi.eldelin.fuugo.utils.audio;

import android.media.MediaPlayer;

/**
 * Releases the player at the end of the sound, or on a playback error, and tells the
 * AudioPlayer's listener it finished.
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	final AudioPlayer.AudioPlayerListener listener;

	AudioCompletionListener(AudioPlayer.AudioPlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
		listener.onAudioPlayerFinished();
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		onCompletion(mp);
		return true;
	}
}
