/*
 * Pages the shop's product badges three to a page, and each page is a ProductFragment built from
 * its slice of the list. setBadgeData replaces the whole list and notifies the pager so that page
 * count and content are rebuilt.
 */
package fi.eldelin.fuugo.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Vector;

final class ShopPagerAdapter extends FragmentStatePagerAdapter
{
	private Vector badgeData = new Vector();


	public ShopPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}


	/**
	 * Linear search by SKU that returns the first match, or null when none matches.
	 */
	public final ShopActivity.ProductBadgeData findBadgeData(String sku)
	{
		for (Object o : badgeData)
		{
			ShopActivity.ProductBadgeData data = (ShopActivity.ProductBadgeData) o;
			if (data.sku.equals(sku))
				return data;
		}

		return null;
	}


	public final void setBadgeData(final Vector badgeData)
	{
		this.badgeData = badgeData;
		notifyDataSetChanged();
	}


	@Override
	public int getCount()
	{
		// Rounds up so a partial last page still counts: seven badges give ceil(7/3.0) = 3 pages,
		// and an empty list gives 0.
		return (int) Math.ceil(badgeData.size() / 3.0);
	}


	// each page shows three products
	@Override
	public Fragment getItem(int position)
	{
		Vector data = new Vector();
		// Page 2 takes indices 6 to 8; the last page may hold fewer than three.
		int from = position * 3;
		int to = from + 3;
		for (Object o : badgeData)
		{
			ShopActivity.ProductBadgeData badgeData = (ShopActivity.ProductBadgeData) o;
			int i = this.badgeData.indexOf(badgeData);
			if (i >= from && i < to)
				data.add(badgeData);
		}
		return ShopActivity.ProductFragment.newInstance(data);
	}
}
