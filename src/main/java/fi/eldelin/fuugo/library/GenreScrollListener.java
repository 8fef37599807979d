package fi.eldelin.fuugo.library;

import android.widget.AbsListView;

/**
 * Pauses image fetching for the genre search list while it is flung and resumes it in every other
 * scroll state; onScroll does nothing.
 */
final class GenreScrollListener implements AbsListView.OnScrollListener {
	final GenreSearchActivity activity;

	GenreScrollListener(GenreSearchActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			activity.getImageFetcher().setPauseWork(true);
		} else {
			activity.getImageFetcher().setPauseWork(false);
		}
	}
	

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
