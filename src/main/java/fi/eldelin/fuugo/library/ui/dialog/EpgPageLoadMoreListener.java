package fi.eldelin.fuugo.library.ui.dialog;

import fi.eldelin.fuugo.library.ui.tools.LoadMoreListener;

/**
 * Passes a list's load-more request on to the page fragment's loadPendingItems.
 */
final class EpgPageLoadMoreListener implements LoadMoreListener {
    final EpgDialog.EpgPageFragment fragment;

    EpgPageLoadMoreListener(EpgDialog.EpgPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        fragment.loadPendingItems();
    }
}
