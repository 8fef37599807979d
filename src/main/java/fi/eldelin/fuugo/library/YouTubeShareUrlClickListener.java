package fi.eldelin.fuugo.library;

import android.view.View;

import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;

final class YouTubeShareUrlClickListener implements View.OnClickListener
{
	final YouTubePlayerApiFragment fragment;


	YouTubeShareUrlClickListener(final YouTubePlayerApiFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View v)
	{
		// Like the text share, but builds a link and sends it through
		// onFacebookShareRequested. Ignored without a callback.
		if (fragment.callback != null)
		{
			String msg = ShareableTextComposer.getShareLink(
					fragment.getActivity(), fragment.selector.getFocusedItem());
			fragment.callback.onFacebookShareRequested(msg);
		}
	}
}
