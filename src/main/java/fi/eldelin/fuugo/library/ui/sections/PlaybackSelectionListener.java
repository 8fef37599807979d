/*
 * Handles a selected item by asking the page's event listener for playback; an OK answer schedules
 * a deferred handover on the page layout, and any other answer goes back to the listener together
 * with the item's address.
 */
package fi.eldelin.fuugo.library.ui.sections;

import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class PlaybackSelectionListener implements SectionLayout.MediaItemSelectionListener
{
	final PageLayout       pageLayout;
	final MediaItemSection section;
	
	// ----------------------------------------------------------------------------------------------------------------
	
	PlaybackSelectionListener(PageLayout layout, MediaItemSection section) {
		this.pageLayout = layout;
		this.section    = section;
	}
	
	// ----------------------------------------------------------------------------------------------------------------

	@Override public final void onMediaItemSelected(MediaItem item) {
		// Without an event listener the selection is dropped.
		if (pageLayout.eventListener != null) {
			PlaybackRequestResponse response = pageLayout.eventListener.requestPlayback(item);
			if (response != PlaybackRequestResponse.OK) {
				// The address combines the page id, this section's id and the item's object id, so
				// the response is tied to where the item sits.
				DataAddress address = DataAddress.ofSectionContent(pageLayout.page.computeId(), section.getId(), item.getObjectId());
				pageLayout.eventListener.playWithResponse(response, address);
			}
			else {
				pageLayout.scheduleDeferredHandoverToPlayback(section, item);
			}
		}
	}
	
	// ----------------------------------------------------------------------------------------------------------------
}
