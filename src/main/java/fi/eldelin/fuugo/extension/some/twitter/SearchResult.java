package fi.eldelin.fuugo.extension.some.twitter;

import fi.eldelin.fuugo.utils.social.FeedListener;

import java.util.Vector;

/**
 * The outcome of one SearchTask, carried from its worker thread to onPostExecute: the feeds found
 * for the query and whether the search succeeded.
 */
final class SearchResult {

	final FeedListener listener;
	final Vector feeds;
	final boolean success;
	final String query;

	SearchResult(FeedListener listener, Vector feeds, boolean success, String query) {
		this.listener = listener;
		this.feeds = feeds;
		this.success = success;
		this.query = query;
	}
}
