/*
 * Shows a loaded container's items on the catalog activity, or shows a toast when the container is
 * empty. The toast text fills the no-content format string with the current search title.
 */
package fi.eldelin.fuugo.library;

import android.content.res.Resources;

import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;

import java.util.Vector;

final class ContentCheckRunnable implements Runnable
{
	final CatalogHomeActivity activity;
	final MediaContainer container;

	ContentCheckRunnable(CatalogHomeActivity activity, MediaContainer container)
	{
		this.activity = activity;
		this.container = container;
	}
	
	@Override
	public void run()
	{
		Vector items = container.getItems();
		
		// An empty vector never reaches showResults; a null vector from getItems would throw here.
		if (items.size() > 0)
		{
			activity.showResults(items);
		}
		else
		{
			Resources res = activity.getResources();
			String format = res.getString(R.string.no_content_available_for);
			String message = String.format(format, activity.currentSearch.getTitle());
			activity.showToastMessage(message);
		}
	}
}
