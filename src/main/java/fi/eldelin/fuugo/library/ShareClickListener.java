/*
 * Shares the YouTube fragment's focused item as text. On click it composes share text from the
 * fragment's activity and the selector's focused item, then passes that text to the callback.
 */
package fi.eldelin.fuugo.library;

import android.app.Activity;
import android.view.View;

import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;

final class ShareClickListener implements View.OnClickListener
{
	final YouTubePlayerApiFragment fragment;
	
	ShareClickListener(YouTubePlayerApiFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Without a callback the click is ignored and no text is composed.
		if (fragment.callback != null)
		{
			Activity activity =fragment.getActivity();
			String shareText = ShareableTextComposer.composeShareText(activity, fragment.selector.getFocusedItem());
			fragment.callback.onTextShareRequested(shareText);
		}
	}
}
