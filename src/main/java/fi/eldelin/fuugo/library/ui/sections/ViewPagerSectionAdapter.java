/*
 * Serves pager pages as grid fragments, one per ItemListHolder in items, handing each fragment the
 * page's item list and the grid settings stored here. The setters only store values, so they
 * affect fragments created afterwards; setData also notifies the pager. With looping on, the count
 * is multiplied so positions run far past the real page count, and each position is folded back to
 * a real page before the fragment is built.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import fi.eldelin.fuugo.library.ui.sections.ViewPagerSectionLayout.GridLayoutFragment;
import fi.eldelin.fuugo.library.ui.sections.ViewPagerSectionLayout.RowCountPolicy;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils.Config;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Vector;

final class ViewPagerSectionAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Every element must be an ItemListHolder, because getItem casts to it.
	 */
	Vector           items    = new Vector();
	String           sectionKey = "";
	Config           config;
	ImageFetcher     imageFetcher;
	View.OnClickListener  itemClickListener;
	
	private int      columnCount      = 0;
	private int      rowCount         = 0;
	private int      horizontalMargin = 0;
	private int      verticalMargin   = 0;
	private boolean autoLayout       = true;
	private RowCountPolicy rowCountPolicy = RowCountPolicy.CONFIG_DEFINED;
	private boolean looping = false;
	
	public ViewPagerSectionAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
	
	final void setData(Vector items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public final int wrapIndex(int index) {
		// With 4 pages, 9 maps to 1; an empty list makes this modulo throw ArithmeticException.
		return index % items.size();
	}
	
	public final void setGridSize(int columnCount, int rowCount) {
		this.columnCount = columnCount;
		this.rowCount    = rowCount;
	}
	
	public final void setRowCountPolicy(RowCountPolicy policy) {
		this.rowCountPolicy = policy;
	}
	
	public final void setAutoLayout(boolean auto) {
		this.autoLayout = auto;
	}

	public final boolean hasItems() {
		return !items.isEmpty();
	}

	public final void setMargins(int horizontalMargin, int verticalMargin) {
		this.horizontalMargin = horizontalMargin;
		this.verticalMargin   = verticalMargin;
	}
	
	public final void setLooping(boolean flag) {
		this.looping = flag;
	}
	
	// ----------------------------------------------------------------------------------------------------------------
	
	@Override public final int getCount() {
		int virtualLoopsNumber = 1000; 
		// With 4 pages and looping on, the pager sees 4000 positions; an empty list gives 0 either
		// way.
		return (looping == true) ? (items.size() * virtualLoopsNumber) : items.size();
	}
	
	@Override public final Fragment getItem(int position) {
		// The wrapped index is also the position passed to the fragment.
		if (looping) position = wrapIndex(position);
		return GridLayoutFragment.newInstance(sectionKey, position,
				((ItemListHolder) items.get(position)).items, config, imageFetcher,
				itemClickListener, horizontalMargin, verticalMargin,
				autoLayout, rowCountPolicy, columnCount, rowCount);
	}
	
	// ----------------------------------------------------------------------------------------------------------------
}
