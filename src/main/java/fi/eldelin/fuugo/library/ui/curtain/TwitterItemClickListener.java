package fi.eldelin.fuugo.library.ui.curtain;

import android.view.View;
import android.widget.AdapterView;

final class TwitterItemClickListener implements AdapterView.OnItemClickListener {

  final TwitterView twitterView;

  TwitterItemClickListener(TwitterView view) {
    super();
    twitterView = view;
  }
  
  /**
   * @param adapterView The AdapterView where the click happened.
   * @param view The view within the AdapterView that was clicked (this will be a view provided by the adapter)
   * @param position The position of the view in the adapter.
   * @param id The row id of the item that was clicked.
   */
  
  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    // Nothing is reported without an event listener. The position is passed straight to the
    // adapter.
    if (twitterView.eventListener != null) {
      twitterView.eventListener.onItemSelected(twitterView.adapter.getMediaItem(position));
    }
  }
  
}
