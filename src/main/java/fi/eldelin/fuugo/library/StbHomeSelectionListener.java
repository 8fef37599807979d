/*
 * Binds one MediaItemSection to selection events: when an item in it is picked,
 * StbHomeActivity.doSelection receives the activity, that section and the item.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class StbHomeSelectionListener implements SectionLayout.MediaItemSelectionListener
{
	final StbHomeActivity activity;
	final MediaItemSection section;


	StbHomeSelectionListener(final StbHomeActivity activity,
							 final MediaItemSection section)
	{
		this.activity = activity;
		this.section = section;
	}


	@Override
	public final void onMediaItemSelected(MediaItem item)
	{
		StbHomeActivity.doSelection(activity, section, item);
	}
}
