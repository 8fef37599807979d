/*
 * Switches the player control to the curtain whose view was clicked.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.view.View;

import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory;

/**
 * Final click signal forwarder for curtain views.
 */
final class CurtainItemClickListener implements View.OnClickListener
{
	final PlayerControl control;
	final CurtainItemFactory.CurtainHolder holder;
	
	CurtainItemClickListener(PlayerControl control, CurtainItemFactory.CurtainHolder holder)
	{
		this.control = control;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v)
	{
		// A click on the curtain that is already current does nothing.
		if (control.currentCurtain != holder.item)
		{
			String msg =
				"onClick() - selected CurtainItem: "+holder.item;
			
			control.videoSelector.setCallbackDuringFling(holder.item.isCallbackDuringFling());
			// The flipper child index is the holder's position in curtainHolders, so that list
			// must keep the flipper's child order.
			control.curtainFlipper.setDisplayedChild(control.curtainHolders.indexOf(holder));
			control.setCurrentCurtain(holder.item);
		}
	}
}
