/*
 * Switches home pages when an action bar tab is selected. Each listener holds one page and an
 * index. Selecting the tab asks the application to start that page only when the page's own index
 * differs from the stored index. Reselecting or unselecting the tab does nothing.
 */
package fi.eldelin.fuugo.library;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;

import fi.eldelin.fuugo.template.api.homescreen.Page;

final class PageTabListener implements TabListener 
{
	final BaseHomeActivity activity;
	private final Page page;
	private final int index;
	
	
	private PageTabListener(BaseHomeActivity activity, Page page, int index)
	{
		this.activity = activity;
		this.page = page;
		this.index = index;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	PageTabListener(BaseHomeActivity activity, Page page, int index, byte unused)
	{
		this(activity, page, index);
	}

	@Override
	public void onTabReselected(Tab tab, android.support.v4.app.FragmentTransaction ft) 
	{
		// ignore		
	}

	@Override
	public void onTabSelected(Tab tab, android.support.v4.app.FragmentTransaction ft) 
	{
		// Example: a page whose getIndex() is 2, held with index 2, is not started again; held
		// with index 0, it is.
		if (page.getIndex() != index)
		{
			String str = "onTabSelected() - " + this;
		
			activity.getBaseApplication().startPage(activity, page);
		}
	}

	@Override
	public void onTabUnselected(Tab tab, android.support.v4.app.FragmentTransaction ft) 
	{
		// do nothing
	}
	
	@Override
	public String toString()
	{
		return "PageTabListener@Page=" + page;
	}
}
