/*
 * On touch down this stops the parent from intercepting the gesture, so the Twitter list can
 * scroll inside it. On touch up the parent may intercept again.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.view.MotionEvent;
import android.view.View;

final class TwitterTouchListener implements View.OnTouchListener {

  final TwitterView twitterView;

  TwitterTouchListener(TwitterView view) {
    super();
    twitterView = view;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      view.getParent().requestDisallowInterceptTouchEvent(true);
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      view.getParent().requestDisallowInterceptTouchEvent(false);
    }
    // Let the List View handle touch events.
    return false;
  }

}
