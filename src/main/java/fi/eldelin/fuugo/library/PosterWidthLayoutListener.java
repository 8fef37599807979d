/*
 * One-shot layout listener that runs after the poster view's first layout. It sets the view's
 * width from its measured height through LayoutUtils.widthForHeight, then resolves the home
 * activity's content.
 */
package fi.eldelin.fuugo.library;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;

final class PosterWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MovieHomeActivity activity;

    PosterWidthLayoutListener(MovieHomeActivity activity) {
        this.activity = activity;
    }

    @TargetApi(16)
    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16; older versions use
        // removeGlobalOnLayoutListener. Removing the listener first keeps the width change from
        // running this again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.activity.posterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
            this.activity.posterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        final int width =
                LayoutUtils.widthForHeight(this.activity.posterView.getMeasuredHeight());

        // set width that fits the measured height
        this.activity.posterView.getLayoutParams().width = width;
        MovieHomeActivity.resolveContent(this.activity);
    }
}
