/*
 * Opens the info view for an EPG list row when the user taps a program that is not a recording;
 * taps on any other kind of item do nothing.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

final class EpgItemClickListener implements AdapterView.OnItemClickListener {

    final EpgDialog.EpgPageFragment fragment;

    EpgItemClickListener(EpgDialog.EpgPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The click position indexes the page's displayed items, so that list must be the one
        // backing the adapter view.
        MediaItem selectedItem = (MediaItem) fragment.pageData.getDisplayedItems().get(position);

        if (selectedItem instanceof ProgramItem
                && !((ProgramItem) selectedItem).isRecording()) {

            EpgDialog.EpgPageFragment.showItemInfo(fragment, selectedItem);
        }
    }
}
