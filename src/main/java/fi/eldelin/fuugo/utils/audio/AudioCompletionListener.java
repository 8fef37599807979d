package fi.eldelin.fuugo.utils.audio;

import android.media.MediaPlayer;

/**
 * Releases the player at the end of the sound and tells the AudioPlayer's listener.
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioPlayer.AudioPlayerListener listener;

	AudioCompletionListener(AudioPlayer.AudioPlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
		listener.onAudioPlayerFinished();
	}
}
