/*
 * Gallery that suppresses layout while the user scrolls. onScroll records the uptime of each
 * scroll, and onLayout passes through only when more than 250 ms have elapsed since then.
 */
package fi.eldelin.fuugo.library.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SmoothGallery extends Gallery
{
    private long lastScrollTime;

    public SmoothGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // lastScrollTime starts at 0, so layout runs normally until the first scroll. A layout
        // requested 100 ms after a scroll is simply dropped here.
        if (Math.abs(SystemClock.uptimeMillis() - lastScrollTime) > 250) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        lastScrollTime = SystemClock.uptimeMillis();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
