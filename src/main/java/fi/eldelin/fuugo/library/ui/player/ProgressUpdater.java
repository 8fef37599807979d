package fi.eldelin.fuugo.library.ui.player;

/**
 * Internal updater to move times from video to bounding UI elements.
 */
final class ProgressUpdater implements Runnable
{
	final PlayerControl control;

	ProgressUpdater(PlayerControl pcView)
	{this.control = pcView;}

	/**
	 * Reposts itself every second whether or not playing; remove it from control.handler to stop
	 * it.
	 */
	@Override
	public final void run()
	{
		// update seek bar
		if (control.listener.isPlaying())
		{
			// Skipped while the user holds the seek bar, so playback does not move the thumb.
			if (!control.isSeekBarFocused() &&
				!control.trackingTouch)
			{
				int pos = control.listener.getCurrentPosition();
				control.seekBar.setProgress(pos);
			}
		}
			
		// send message to this handler object again in a second
		control.handler.postDelayed(this,1000L);
	}
}
