package fi.eldelin.fuugo.library.ui.catalog;

import android.content.DialogInterface;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Selects the search picked from a group's popup list; the position indexes the group's items.
 */
final class SearchChoiceListener implements DialogInterface.OnClickListener {
    final CatalogSelector selector;
    final Group group;

    SearchChoiceListener(CatalogSelector selector, Group group) {
        this.selector = selector;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        selector.select((MediaItem) group.getItems().get(which));
    }
}
