/*
 * Binds one media item to a clickable view and passes that item to the selection listener on each
 * click; with a null listener the click does nothing.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.view.View;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class ItemClickListener implements View.OnClickListener
{
	final SectionLayout.MediaItemSelectionListener listener;
	final MediaItem                  item;

	ItemClickListener(SectionLayout.MediaItemSelectionListener listener, MediaItem item) {
		this.listener = listener;
		this.item     = item;
	}
	
	@Override public final void onClick(View v) {
		if (listener != null) {
			listener.onMediaItemSelected(item);
		}
	}
}
