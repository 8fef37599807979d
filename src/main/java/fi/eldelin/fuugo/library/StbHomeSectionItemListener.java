/*
 * Forwards an item selected in a home screen section to StbHomeActivity.doSelection, together with
 * the section this listener was created for, so that the handler knows which section the item came
 * from.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class StbHomeSectionItemListener implements SectionLayout.MediaItemSelectionListener
{
	final StbHomeActivity activity;
	final MediaItemSection section;


	StbHomeSectionItemListener(final StbHomeActivity activity,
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
