/*
 * Asks a LoadMoreListener for the next page once the list's last row becomes visible, and can
 * pause an ImageFetcher while the list is flung. onScroll sets the loading flag when it fires a
 * request. The caller must clear it through setLoading(false) when the page arrives, or no further
 * request is made.
 */
package fi.eldelin.fuugo.library.ui;

import android.widget.AbsListView;

import fi.eldelin.fuugo.library.ui.tools.LoadMoreListener;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
    private final ImageFetcher imageFetcher;
    private AbsListView listView;
    private boolean loading = false;
    /**
     * True while the last row stays visible, so one arrival at the end fires at most one request
     * however many scroll events follow.
     */
    private boolean atEnd;
    private boolean enabled;
    private LoadMoreListener listener;

    public LoadMoreScrollListener(AbsListView listView, LoadMoreListener listener) {
        imageFetcher = null;

        this.listView = listView;
        this.atEnd = false;
        this.enabled = true;
        this.listener = listener;
    }

    public LoadMoreScrollListener(ImageFetcher imageFetcher, AbsListView listView, LoadMoreListener listener) {
        this.imageFetcher = imageFetcher;

        this.listView = listView;
        this.atEnd = false;
        this.enabled = true;
        this.listener = listener;
    }

    public final void disableLoadMore() {
        enabled = false;
    }

    public final void setLoading(boolean exists) {
        loading = exists;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            // Example: with 20 items and last visible position 19, 19 + 1 == 20, so the end is
            // reached. Scrolling back so the last visible position is 15 clears atEnd, and the
            // next arrival can fire again.
            if (listView.getLastVisiblePosition() + 1 == totalItemCount && !atEnd) {
                atEnd = true;
                // If loading is disabled or a page is still loading, the end is still marked. No
                // request is retried until the user scrolls away and back.
                if (enabled && !loading) {
                    loading = true;
                    listener.onLoadMore();
                }
            } else if (listView.getLastVisiblePosition() + 1 != totalItemCount) {
                atEnd = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the three-argument constructor supplies a fetcher; with the two-argument one this
        // is skipped.
        if (imageFetcher != null) {
            // pause image loading while flinging
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                imageFetcher.setPauseWork(true);
            } else {
                imageFetcher.setPauseWork(false);
            }
        }
    }

 }
