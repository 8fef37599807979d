package fi.eldelin.fuugo.utils.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound from the assets once, then releases the player and tells its listener.
 */
public class AudioPlayer {

	private final Context context;
	private final String assetPath;

	public AudioPlayer(Context context, String assetPath) {
		this.context = context;
		this.assetPath = assetPath;
	}

	/**
	 * Starts playback. The listener is told when the sound has ended, or at once when it cannot
	 * be played.
	 */
	public final void play(final AudioPlayerListener listener) {
		final MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			AudioCompletionListener end = new AudioCompletionListener(listener);
			player.setOnCompletionListener(end);
			player.setOnErrorListener(end);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			player.release();
			listener.onAudioPlayerFinished();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			player.release();
			listener.onAudioPlayerFinished();
		}
	}

	public interface AudioPlayerListener {

		void onAudioPlayerFinished();
	}
}
