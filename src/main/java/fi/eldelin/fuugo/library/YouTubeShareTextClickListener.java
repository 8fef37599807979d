/*
 * On click, builds share text for the selector's focused item and passes it to
 * callback.onTwitterShareRequested; without a callback the click does nothing.
 */
package fi.eldelin.fuugo.library;

import android.view.View;

import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;

final class YouTubeShareTextClickListener implements View.OnClickListener
{
	final YouTubePlayerApiFragment fragment;


	YouTubeShareTextClickListener(final YouTubePlayerApiFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View v)
	{
		if (fragment.callback != null)
		{
			String msg = ShareableTextComposer.getShareText(
					fragment.getActivity(), fragment.selector.getFocusedItem());
			fragment.callback.onTwitterShareRequested(msg);
		}
	}
}
