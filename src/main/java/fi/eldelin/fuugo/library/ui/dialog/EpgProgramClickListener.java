/*
 * Handles clicks for one media item by asking its EPG page fragment to select that item's live
 * stream.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class EpgProgramClickListener implements View.OnClickListener {

    final EpgDialog.EpgPageFragment fragment;
    final MediaItem item;

    EpgProgramClickListener(EpgDialog.EpgPageFragment fragment, MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        EpgDialog.EpgPageFragment.selectLiveStream(fragment, item);
    }
}
