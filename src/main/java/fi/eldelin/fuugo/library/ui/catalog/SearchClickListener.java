package fi.eldelin.fuugo.library.ui.catalog;

import android.view.View;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Selects the search of a row in an opened group.
 */
final class SearchClickListener implements View.OnClickListener {
    final CatalogSelector selector;
    final MediaItem search;

    SearchClickListener(CatalogSelector selector, MediaItem search) {
        this.selector = selector;
        this.search = search;
    }

    @Override
    public final void onClick(View v) {
        selector.select(search);
    }
}
