/*
 * Selection listener that does nothing with a selected item; it stores the page layout it is given
 * but does not read it, so any selection routed through it has no effect.
 */
package fi.eldelin.fuugo.library.ui.sections;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class PageEmptySelectionListener implements SectionLayout.MediaItemSelectionListener
{
	final PageLayout layout;
	
	// ----------------------------------------------------------------------------------------------------------------
	
	PageEmptySelectionListener(PageLayout layout) {
		this.layout = layout;
	}
	
	// ----------------------------------------------------------------------------------------------------------------

	@Override public final void onMediaItemSelected(MediaItem item) { }
	
	// ----------------------------------------------------------------------------------------------------------------
}
