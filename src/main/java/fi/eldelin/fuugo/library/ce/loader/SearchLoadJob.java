/*
 * A load job that runs a Search through the shared SearchOperator instance. start registers this
 * job's own update listener and then submits the search, and cancel unregisters the listener.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.Search;
import fi.eldelin.fuugo.library.ce.contentsource.SearchOperator;
import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

public class SearchLoadJob implements LoadJob {

	private final MediaItem mediaItem;
	private final Search search;
	private SearchOperator.SearchUpdateListener listener;
	private boolean started = false;
	private SearchOperator searchOperator;

	SearchLoadJob(MediaItem item) {
		mediaItem = item;
		search = (Search)item.getExtra();
		// The instance is taken once at construction, so start and cancel talk to the same
		// operator.
		searchOperator = SearchOperator.getInstance();
	}
	
	@Override
	public final int getPriority() {
		// The search's object id is the key that SearchFinishedRunnable matches jobs by.
		return search.getObjectId();
	}

	final void setListener(SearchOperator.SearchUpdateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final MediaItem getMediaItem() {
		return mediaItem;
	}
	
	@Override
	public final boolean isRunning() {
		return started;
	}
	
	@Override
	public final boolean start() { 
		started = true;

		// The listener is added before addSearch so that results reported for this search have a
		// receiver.
		searchOperator.addListener(listener);
		searchOperator.addSearch(search);
		return false;
	}

	@Override
	public final void cancel() { 
		searchOperator.removeListener(listener);
		started = false;
	}

	@Override
	public String toString() {
		return "SearchLoadJob@item="+mediaItem.getTitle();
	}
}
