package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.tools.LoadMoreListener;

final class YouTubeLoadMoreListener implements LoadMoreListener
{
	final YouTubePlayerApiFragment fragment;


	YouTubeLoadMoreListener(final YouTubePlayerApiFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public final void onLoadMore()
	{
		// callback must be non-null whenever more videos are requested.
		fragment.callback.onPlayerClosed();
	}
}
