package fi.eldelin.fuugo.library.ui.player;

import android.view.View;

/**
 * Internal click listener to forward 'next' button clicks
 * to player control.
 */
final class NextClickListener implements View.OnClickListener
{
	final PlayerControl control;
	
	NextClickListener(PlayerControl control)
	{
		this.control = control;
	}
	
	/**
	 * Forwards like the previous button; control.listener must already be set.
	 */
	@Override
	public final void onClick(View v)
	{
		control.listener.onNextClicked();
	}
}
