/*
 * A per-search listener that turns SearchOperator callbacks into SearchFinishedRunnable posts on
 * the loader's handler. Each post is keyed by the object id of the search passed to the callback.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.Search;
import fi.eldelin.fuugo.library.ce.contentsource.SearchOperator;

import java.util.Vector;

final class SearchUpdateHandler implements SearchOperator.SearchUpdateListener {

	final CeMediaItemLoader loader;
	final Search search;
	
	SearchUpdateHandler(CeMediaItemLoader owner, Search searchObj) {
		loader = owner;
		search = searchObj;
	}

	@Override
	public final Search getSearch() { return search; }
	
	/**
	 * The parameter hides the field of the same name, so the id comes from the callback's search
	 * and not from the one held here.
	 */
	@Override
	public final void onSearchUpdated(Search search) { 
		// An update without results completes the job with this empty list, leaving the container
		// with no children.
		Vector items = new Vector();
		String message = "doSearchFinished() - " + search.getTitle() + ", id: " + search.getObjectId()
				+ ", result size: " + items.size();
		final int searchId = search.getObjectId();
		
		loader.handler.post(new SearchFinishedRunnable(loader, searchId, items));
	}
	
	@Override
	public final void onSearchResults(Search search, Vector items) {
		String message = "doSearchFinished() - " + search.getTitle() + ", id: " + search.getObjectId()
				+ ", result size: " + items.size();
		final int searchId = search.getObjectId();
		
		loader.handler.post(new SearchFinishedRunnable(loader, searchId, items));
	}

	@Override
	public final String toString() {
		return "SearchOperator.SearchUpdateListener@Search=" + search.getObjectId();
	}


}
