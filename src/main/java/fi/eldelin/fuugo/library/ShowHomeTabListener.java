package fi.eldelin.fuugo.library;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class ShowHomeTabListener implements ActionBar.TabListener {

	final ShowHomeActivity activity;
	private final MediaItem item;


	private ShowHomeTabListener(final ShowHomeActivity activity, final MediaItem item)
	{
		this.activity = activity;
		this.item = item;
	}


	// package-level access to the private constructor
	ShowHomeTabListener(final ShowHomeActivity activity, final MediaItem item, final byte marker)
	{
		// marker is ignored. It only gives this constructor a signature of its own.
		this(activity, item);
	}


	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		// do nothing
	}


	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		// currentItem is set before populateEpisodeSelector so it already points at the new tab's
		// item while loading.
		activity.currentItem = item;
		ShowHomeActivity.populateEpisodeSelector(activity, item);
	}


	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		// do nothing
	}
}
