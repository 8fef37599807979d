/*
 * Receives search completion from the engine and posts it to the SearchOperator handler as a
 * SearchResultTask, so result handling runs on that handler's thread rather than inside the
 * callback.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.ce.Search;
import fi.eldelin.ce.SearchListener;

final class SearchListenerImpl extends SearchListener {
	final SearchOperator searchOperator;
	
	public SearchListenerImpl(SearchOperator searchOperator) {
		this.searchOperator = searchOperator;
	}
	
	@Override
	public final void notifySearchFinished(Search s, boolean success) {		
		String message = "notifySearchFinished() - title: " + s.getTitle() + ", id: " + s.getObjectId() + ", success: " + success + ", listeners: " + searchOperator.listeners.size();
		
		searchOperator.handler.post(new SearchResultTask(this, success, s));
	}	
}
