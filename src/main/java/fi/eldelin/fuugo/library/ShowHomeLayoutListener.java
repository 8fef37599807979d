/*
 * One-shot layout listener for the show home screen: on the first global layout it unregisters
 * itself, sets the poster view's width to 60 percent of the screen width, then resolves the
 * content.
 */
package fi.eldelin.fuugo.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;

final class ShowHomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ShowHomeActivity activity;


	ShowHomeLayoutListener(final ShowHomeActivity activity)
	{
		this.activity = activity;
	}


	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void onGlobalLayout()
	{
		// removeOnGlobalLayoutListener exists only from Jelly Bean on; older versions need the
		// deprecated removeGlobalOnLayoutListener name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			activity.posterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		else
			activity.posterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// For example, a 1280 pixel screen gives (int) (0.6 * 1280) = 768.
		int width = (int) (0.6 * LayoutUtils.getInstance((Context) activity).screenWidth);
		ViewGroup.LayoutParams lp = activity.posterView.getLayoutParams();
		lp.width = width;

		ShowHomeActivity.resolveContent(activity);
	}
}
