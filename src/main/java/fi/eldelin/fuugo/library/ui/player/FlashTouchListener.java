package fi.eldelin.fuugo.library.ui.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the flash player's gesture detector see every touch on the web view; the touch is not
 * consumed, so the page still gets it.
 */
final class FlashTouchListener implements View.OnTouchListener {
    final FlashPlayerView view;

    FlashTouchListener(FlashPlayerView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        view.gestureDetector.onTouchEvent(event);
        return false;
    }
}
