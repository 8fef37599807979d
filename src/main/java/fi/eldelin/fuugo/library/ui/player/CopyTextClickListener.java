package fi.eldelin.fuugo.library.ui.player;

import android.view.View;

import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;

/**
 * Final click listener implementation for copy clicks.
 */
final class CopyTextClickListener implements View.OnClickListener
{
	final PlayerControl control;
	
	CopyTextClickListener(PlayerControl control)
	{
		this.control = control;
	}

	/**
	 * Copy passes the share link, not the share text the share button uses.
	 */
	@Override
	public final void onClick(View v)
	{
		String text = ShareableTextComposer.getShareLink(control.getContext(), control.videoSelector.getSelectedMediaItem());
		
		// pass share link to the listener for copying
		control.listener.onCopyText(text);
	}	
}
