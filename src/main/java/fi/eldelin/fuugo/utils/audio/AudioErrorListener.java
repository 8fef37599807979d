package fi.eldelin.fuugo.utils.audio;

import android.media.MediaPlayer;

/**
 * A playback error ends the sound: the player is released and the listener told it finished.
 */
final class AudioErrorListener implements MediaPlayer.OnErrorListener {

	final AudioPlayer.AudioPlayerListener listener;

	AudioErrorListener(AudioPlayer.AudioPlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		mp.release();
		listener.onAudioPlayerFinished();
		return true;
	}
}
