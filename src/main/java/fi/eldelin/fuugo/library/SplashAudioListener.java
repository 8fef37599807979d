/*
 * Tells SplashActivity through onDataLoaded that loading is done once the splash audio finishes
 * playing.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.audio.AudioPlayer;

final class SplashAudioListener implements AudioPlayer.AudioPlayerListener
{
	final SplashActivity activity;


	SplashAudioListener(final SplashActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onAudioPlayerFinished()
	{
		SplashActivity.onDataLoaded(activity);
	}
}
