package fi.eldelin.fuugo.library.ui.player;

import android.view.View;

/**
 * Internal click listener to forward 'previous' button clicks
 * to player control.
 */
final class PreviousClickListener implements View.OnClickListener
{
	final PlayerControl control;
	
	PreviousClickListener(PlayerControl control)
	{
		this.control = control;
	}

	/**
	 * Requires control.listener to be set before any click arrives.
	 */
	@Override
	public final void onClick(View v)
	{
		control.listener.onPreviousClicked();
	}
}
