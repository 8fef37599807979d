package fi.eldelin.fuugo.library.ui.player;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Passes the section item at the clicked list position to the selection listener; clicks before
 * a section is set, or without a listener, are dropped.
 */
final class SelectorItemClickListener implements AdapterView.OnItemClickListener {
    final ListVideoSelector selector;
    final SectionLayout.MediaItemSelectionListener listener;

    SelectorItemClickListener(ListVideoSelector selector, SectionLayout.MediaItemSelectionListener listener) {
        this.selector = selector;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null && selector.section != null) {
            listener.onMediaItemSelected((MediaItem) selector.adapter.getItem(position));
        }
    }
}
