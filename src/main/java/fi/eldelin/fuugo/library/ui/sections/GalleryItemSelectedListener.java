/*
 * Reports the item under the gallery's selection to a focus listener, and tells the layout's
 * load-more listener when the selection lands on the section's last item.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final GallerySectionLayout     layout;
	final SectionLayout.MediaItemFocusListener   focusListener;

	// ----------------------------------------------------------------------------------------------------------------

	GalleryItemSelectedListener(GallerySectionLayout layout, SectionLayout.MediaItemFocusListener focusListener) {
		this.layout   = layout;
		this.focusListener = focusListener;
	}

	// ----------------------------------------------------------------------------------------------------------------

	@Override public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		// Nothing is reported until the layout has a section.
		if (layout.section == null) return;
		MediaItem item  = (MediaItem) layout.section.getItems().elementAt(position);
		focusListener.onMediaItemFocused(item);
		if (layout.loadMoreListener != null) {
			// Compared by identity: with 10 items, selecting position 9 calls onEndReached, and
			// selecting it again later calls it again.
			if (item == layout.section.getItems().lastElement()) {
				layout.loadMoreListener.onEndReached();
			}
		}
	}
	
	/**
	 * Clearing the selection sends nothing to the focus listener.
	 */
	@Override public final void onNothingSelected(AdapterView<?> adapter) { }
	
	// ----------------------------------------------------------------------------------------------------------------
}
