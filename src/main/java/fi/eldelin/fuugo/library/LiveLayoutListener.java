/*
 * Runs once after the live home logo's first layout and sets the logo's width to that of a square
 * layout container.
 */
package fi.eldelin.fuugo.library;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.homescreen.Section;

final class LiveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LiveHomeActivity activity;

	LiveLayoutListener(LiveHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void onGlobalLayout() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The listener removes itself first, so later layout passes do not resize the logo
			// again.
			activity.currentLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			activity.currentLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		LayoutUtils.Size container=LayoutUtils.computeSize(activity, Section.LayoutCompositionId.MOLECULAR_SQUARE_L3);

		int height=activity.currentLogo.getMeasuredHeight();
		// The ratio times the height gives back the container width: for a width of 300 and a
		// height of 120, the ratio is 2.5 and the width is 300. A height of 0 makes the product
		// NaN, and the int cast then yields 0.
		double ratio=container.width/(double)height;
		int finalSize=(int) (height*ratio);
		ViewGroup.LayoutParams params=activity.currentLogo.getLayoutParams();
		params.width=finalSize;
		activity.currentLogo.setLayoutParams(params);
	}
}
