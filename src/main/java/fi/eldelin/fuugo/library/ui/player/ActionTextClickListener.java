/*
 * Turns a click into a call to the player control's listener, passing text that
 * ShareableTextComposer.composeShareText builds from the currently selected media item.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.view.View;

import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;

/**
 * Final click listener for action clicks.
 */
final class ActionTextClickListener implements View.OnClickListener
{
	final PlayerControl control;
	
	ActionTextClickListener(PlayerControl control)
	{
		this.control = control;
	}

	@Override
	public final void onClick(View v)
	{
		control.listener.onActionText(ShareableTextComposer.composeShareText(control.getContext(), control.videoSelector.getSelectedMediaItem()));
	}	
}
