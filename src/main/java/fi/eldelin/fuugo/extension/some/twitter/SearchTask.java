/*
 * Runs a tweet search off the main thread and returns the results to the FeedListener through
 * Twitter4j.onSearchComplete. Each tweet is wrapped in a StatusFeed. On a TwitterException the
 * result carries an empty vector and a false success flag instead, so the listener is called in
 * both cases.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.TwitterException;

final class SearchTask extends AsyncTask {
	
	private final WeakReference owner;

	SearchTask(Twitter4j owner) {
		this.owner = new WeakReference(owner);
	}

	private SearchResult searchTweets(FeedQuery... params) {
		FeedQuery param = params[0];
		SearchResult feeds;
		try {
			QueryResult result = ((Twitter4j) owner.get()).twitter.search(new Query(param.query));
			List tweets = result.getTweets();
			Vector names = new Vector();
			for (twitter4j.Status status : (List<twitter4j.Status>) tweets) {
				names.add(new StatusFeed(this, status));
			}
			// true marks a completed search; the vector holds one StatusFeed per returned tweet,
			// in the order given.
			feeds = new SearchResult(param.listener, names, true, param.query);
		} catch (TwitterException ex) {
			ex.printStackTrace();
			// The query travels with the failure too, so the listener can tell which search came
			// back.
			feeds = new SearchResult(param.listener, new Vector(), false, param.query);
		}
		return feeds;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return searchTweets((FeedQuery[]) params);
	}

	@Override
	protected void onPostExecute(Object feeds) {
		SearchResult twitterFeeds = (SearchResult) feeds;
		((Twitter4j) owner.get()).onSearchComplete(twitterFeeds.listener, twitterFeeds.feeds, twitterFeeds.success, twitterFeeds.query);
	}

}
