/*
 * Selection listener whose handler has an empty body, so selected items are dropped; the stored
 * page layout is kept but not used by this class.
 */
package fi.eldelin.fuugo.library.ui.sections;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class PageIgnoringSelectionListener implements SectionLayout.MediaItemSelectionListener
{
	final PageLayout layout;
	
	// ----------------------------------------------------------------------------------------------------------------
	
	PageIgnoringSelectionListener(PageLayout layout) {
		this.layout = layout;
	}
	
	// ----------------------------------------------------------------------------------------------------------------

	@Override public final void onMediaItemSelected(MediaItem item) { }
	
	// ----------------------------------------------------------------------------------------------------------------
}
