/*
 * Marks the one page indicator whose index matches the selected pager page and unmarks all others;
 * scroll state and scroll offset events are ignored.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import fi.eldelin.fuugo.library.R;

import java.util.Vector;

final class IndicatorPageChangeListener implements OnPageChangeListener
{
	final ViewPagerSectionLayout layout;

	IndicatorPageChangeListener(ViewPagerSectionLayout layout) {
		this.layout = layout;
	}
	
	@Override public final void onPageScrollStateChanged(int state) {
	}

	@Override public final void onPageScrolled(int position, float offset, int pixels) {
	}

	@Override public final void onPageSelected(int position) {
		if (layout.infiniteLooping == true) {
			// In looping mode the pager reports virtual positions, so this folds them back to a
			// real page index; with 4 pages, virtual page 9 becomes 1.
			position = layout.pagerAdapter.wrapIndex(position);
		}
		for (View indicator : (Vector<View>) layout.indicators) {
			int index = layout.indicators.indexOf(indicator);
			if (index == position) {
				indicator.setBackgroundResource(R.drawable.shape_indicator_marked);
			}
			else {
				indicator.setBackgroundResource(R.drawable.shape_indicator_unmarked);
			}
		}
	}
}
