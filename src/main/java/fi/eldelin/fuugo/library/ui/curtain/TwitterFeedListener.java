/*
 * Handles search results for the Twitter curtain. If the reported query still matches the view's
 * current query, it turns each Feed into a media item through MediaItemFactory, hides the progress
 * wheel and passes the new vector to the adapter. Results for any other query are dropped.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.view.View;

import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.social.Feed;
import fi.eldelin.fuugo.utils.social.FeedListener;

import java.util.Iterator;
import java.util.Vector;

final class TwitterFeedListener implements FeedListener {

  final TwitterView twitterView;

  TwitterFeedListener(TwitterView view) {
    super();
    twitterView = view;
  }

  @Override
  public final void onFeedsLoaded(String query, Vector feeds) {
    
    // Ignore results that do not belong to the current query.
    if (query.equals(twitterView.query)) {
      
      // Attaching the empty view here means a search with no results shows it once loading has
      // ended.
      twitterView.feedList.setEmptyView(twitterView.emptyView);
      
      Vector<MediaItem> itemVector = new Vector<MediaItem>();
      Iterator it = feeds.iterator();
      
      while (it.hasNext()) {
        // Every element of the feeds vector must be a Feed, or this cast throws
        // ClassCastException.
        Feed feed = (Feed)it.next();
        String logMessage = "... " + feed.getScreenName() + ", " + feed.getText();
        itemVector.add(MediaItemFactory.createFeedItem(feed));
      }
      
      twitterView.progressWheel.setVisibility(View.GONE);
      twitterView.adapter.setItems(itemVector);
    }
  }
}
