/*
 * Pairs a search query with the listener that receives its results, as the single argument
 * SearchTask runs with.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import fi.eldelin.fuugo.utils.social.FeedListener;

final class FeedQuery {
	
	final FeedListener listener;
	final String query;

	FeedQuery(FeedListener feedListener, String query) {
		this.listener = feedListener;
		this.query = query;
	}

}
