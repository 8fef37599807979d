/*
 * Passes the mini EPG list's load-more callback straight on to its view's requestUpdate.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import fi.eldelin.fuugo.library.ui.tools.LoadMoreListener;

final class MiniEpgLoadMoreListener implements LoadMoreListener {

  final MiniEpgView view;

  MiniEpgLoadMoreListener(MiniEpgView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onLoadMore() {
    view.requestUpdate();
  }
}
