/*
 * Turns a click in a gallery adapter view into a media-item selection: the clicked position
 * indexes the layout's current section items, and the matching item goes to the selection
 * listener.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final GallerySectionLayout       layout;
	final SectionLayout.MediaItemSelectionListener listener;
	
	// ----------------------------------------------------------------------------------------------------------------

	GalleryItemClickListener(GallerySectionLayout layout, SectionLayout.MediaItemSelectionListener listener) {
		this.layout   = layout;
		this.listener = listener;
	}

	// ----------------------------------------------------------------------------------------------------------------

	@Override public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Clicks that arrive before the layout has a section are dropped.
		if (layout.section == null) return;
		Vector<MediaItem> items = layout.section.getItems();
		// Adapter positions must match item indexes; elementAt throws if the position is outside
		// the vector.
		MediaItem item = items.elementAt(position);
		listener.onMediaItemSelected(item);
	}

	// ----------------------------------------------------------------------------------------------------------------
}
