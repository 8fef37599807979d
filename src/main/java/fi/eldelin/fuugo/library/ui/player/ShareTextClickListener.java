/*
 * Turns a click into a call to the player control's listener, passing text that
 * ShareableTextComposer.getShareText builds from the currently selected media item.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.view.View;

import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;

/**
 * Final click listener for share clicks.
 */
final class ShareTextClickListener implements View.OnClickListener
{
	final PlayerControl control;
	
	ShareTextClickListener(PlayerControl control)
	{
		this.control = control;
	}

	@Override
	public final void onClick(View v)
	{
		control.listener.onShareText(ShareableTextComposer.getShareText(control.getContext(), control.videoSelector.getSelectedMediaItem()));
	}
}
