/*
 * Runs on the SearchOperator handler thread to route one finished search: on success, with at
 * least one listener registered, it calls the notify method matching the result type; for an
 * unknown type, or when the search failed, every registered listener gets onSearchUpdated instead.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.ce.AvContent.AvType;
import fi.eldelin.ce.Search;

import java.util.Iterator;

final class SearchResultTask implements Runnable {
	final SearchListenerImpl listenerImpl;
	final boolean success;
	final Search search;
	
	SearchResultTask(SearchListenerImpl listenerImpl, boolean success, Search search) {
		this.listenerImpl = listenerImpl;
		this.success = success;
		this.search = search;
	}
	
	@Override
	public final void run() {
		if (success) {
			// With no listeners registered, a successful result is dropped without converting
			// anything.
			if (listenerImpl.searchOperator.listeners.size() > 0) {
				// Check search result type
				AvType searchType = search.getResultType();

				if (searchType == AvType.PLAYLIST) {
					listenerImpl.searchOperator.notifyPlaylistResults(search);
				}

				else if (searchType == AvType.MOVIE) {
					listenerImpl.searchOperator.notifyMovieResults(search);            	
				}

				else if (searchType == AvType.LIVESTREAM) {
					listenerImpl.searchOperator.notifyLiveStreamResults(search);
				}

				else if (searchType == AvType.SHOW) {
					listenerImpl.searchOperator.notifyShowResults(search);
				}

				else if (searchType == AvType.CLIP) {
					// The notify methods deliver only to the listener whose search has the same
					// object id, whereas onSearchUpdated goes to all listeners.
					listenerImpl.searchOperator.notifyClipResults(search);
				}

				else {
					String warning = "... - WARNING - unsupported result type: " + searchType;
					if (listenerImpl.searchOperator.listeners.size() > 0) {
						for (Iterator it = listenerImpl.searchOperator.listeners.iterator(); it.hasNext(); ) {
							SearchOperator.SearchUpdateListener listener = (SearchOperator.SearchUpdateListener)it.next();
							listener.onSearchUpdated(search);
						}
					}
				}
			}
		}
		else {
			// A failed search is reported to every registered listener, not only the one owning
			// that search.
			if (listenerImpl.searchOperator.listeners.size() > 0) {
				for (Iterator it = listenerImpl.searchOperator.listeners.iterator(); it.hasNext(); ) {
					SearchOperator.SearchUpdateListener listener = (SearchOperator.SearchUpdateListener)it.next();
					listener.onSearchUpdated(search);
				}
			}
			
		}
	}
}
