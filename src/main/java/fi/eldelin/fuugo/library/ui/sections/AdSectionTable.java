package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.util.AttributeSet;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.ads.AdManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * A table type to show predefined ads instead of selected items.
 */
public class AdSectionTable
	extends MediaItemSectionTable
{
	private AdManager adManager = new AdManager();
	/**
	 * Every ad shown is kept here so stop3 can destroy it.
	 */
	private Vector advertisements = new Vector();
	private Context context;
	
	public AdSectionTable(Context context,
			AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
	}
	
	@Override
	public String toString()
	{
		return (section != null) ?
				"AdSectionTable@section=" + section.getName() :
				"AdSectionTable@section=INVALID";
	}
	
	private void populateTable(Vector items)
	{
		String msg = "populateTable() - "+this;

		for (Iterator i = items.iterator(); i.hasNext();)
		{
			MediaItem item = (MediaItem)i.next();
			// skip items whose compared values differ
			if (item.getAttribute(9)
				.equals(item.getAttribute(10)))
			{
				// ask for right ad
				String adID = item.getAttribute(11);
				AdManager.Advertisement advertisement =
					adManager.getAdvertisement(adID);
				// Items with no matching advertisement are skipped and add no view.
				if (advertisement != null)
				{
					// load ad with required URL
					advertisement.load(context,
						item.getAttribute(12));
					advertisement.show();
					
					advertisements.add(advertisement);
					
					table.addView(advertisement.getView());
				}
			}
		}
	}
	
	@Override
	public final void start()
	{
		if (section == null)
			throw new IllegalStateException("set section data first!");

		String msg = "start() - "+this;

		// Population runs only while the table is empty, so repeated start calls add no duplicate
		// ads.
		Vector items = section.getItemsForPage(page);
		
		// populate only if the table is still empty
		if (table.getChildCount() == 0)
			populateTable(items);

	}

	@Override
	public final void stop()
	{
		// Destroys every tracked ad, then empties the list so none is destroyed twice.
		for (Iterator i = advertisements.iterator();
				i.hasNext();)
		{
			AdManager.Advertisement advertisement = (AdManager.Advertisement)i.next();
			advertisement.destroy();
		}
		
		advertisements.clear();
	}
}
