package fi.eldelin.fuugo.library.ui.player;

import fi.eldelin.fuugo.library.ui.curtain.CurtainEventListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * A curtain event listener to forward events from a curtain
 * to player control.
 */
final class CurtainEventForwarder implements CurtainEventListener
{
	final PlayerControl control;
	
	CurtainEventForwarder(PlayerControl control)
	{
		this.control = control;
	}

	/**
	 * Closing needs no handling here; only selections are forwarded.
	 */
	@Override
	public final void onClosed()
	{}

	/**
	 * Passes the selected item straight to control.listener, which must be set.
	 */
	@Override
	public final void onItemSelected(MediaItem item)
	{
		control.listener.onMediaItemSelected(item);
	}
}
