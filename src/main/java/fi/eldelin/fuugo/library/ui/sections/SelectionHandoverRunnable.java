package fi.eldelin.fuugo.library.ui.sections;

import fi.eldelin.fuugo.library.ui.tools.Helper;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Hands a selected item over to the page's event listener by its media type: searches, movies
 * and shows open their screens, applications are launched, advertisements open their web page
 * and everything else is played. Nothing happens if the listener was removed meanwhile.
 */
final class SelectionHandoverRunnable implements Runnable
{
	final PageLayout       pageLayout;
	final MediaItemSection section;
	final MediaItem        item;

	// ----------------------------------------------------------------------------------------------------------------

	SelectionHandoverRunnable(PageLayout layout, MediaItemSection section, MediaItem item) {
		this.pageLayout = layout;
		this.section    = section;
		this.item       = item;
	}

	// ----------------------------------------------------------------------------------------------------------------

	@Override public final void run() {
		PageLayout.EventListener listener = pageLayout.eventListener;
		if (listener == null) return;

		DataAddress address = DataAddress.ofSectionContent(pageLayout.page.computeId(), section.getId(), item.getObjectId());
		MediaItem.MediaType type = item.getMediaType();
		if (type == MediaItem.MediaType.SEARCH) {
			listener.openSearch(address);
		}
		else if (type == MediaItem.MediaType.MOVIE) {
			listener.openMovie(address);
		}
		else if (type == MediaItem.MediaType.SHOW) {
			listener.openShow(address);
		}
		else if (type == MediaItem.MediaType.APPLICATION) {
			listener.launchApplication(item);
		}
		else if (type == MediaItem.MediaType.ADVERTISEMENT) {
			listener.onAdvertisementSelected(item);
		}
		else {
			listener.playWithConfig(Helper.configFor(item), address);
		}
	}
}
