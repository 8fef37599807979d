package fi.eldelin.fuugo.library.ui.dialog;

import fi.eldelin.fuugo.library.ui.tools.LoadMoreListener;

/**
 * Passes a list's load-more request on to the page fragment's refresh, which loads the next day.
 */
final class EpgPageLoadMoreListener implements LoadMoreListener {
    final EpgDialog.EpgPageFragment fragment;

    EpgPageLoadMoreListener(EpgDialog.EpgPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        EpgDialog.EpgPageFragment.refresh(fragment);
    }
}
