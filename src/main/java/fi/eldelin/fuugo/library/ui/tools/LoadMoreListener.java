/*
 * Single callback, onLoadMore, with no arguments and no result.
 */
package fi.eldelin.fuugo.library.ui.tools;

public interface LoadMoreListener {
    void onLoadMore();
}
