/*
 * Runs engine searches for registered SearchUpdateListener objects and delivers each search's
 * results, converted to media items, to the listener whose own search has the same object id. A
 * search seen for the first time is recorded as pending and executed; a repeat request reuses
 * results already loaded, loads more clips, or executes again when results are empty. Completion
 * comes back through SearchListenerImpl and SearchResultTask, which call the notify methods on the
 * handler's thread. clearCache, called from Ce.logout, forgets pending searches and drops queued
 * result tasks.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import android.os.Handler;

import fi.eldelin.ce.AvContent.AvType;
import fi.eldelin.ce.Search;
import fi.eldelin.ce.VectorClip;
import fi.eldelin.ce.VectorLiveStream;
import fi.eldelin.ce.VectorMovie;
import fi.eldelin.ce.VectorPlaylist;
import fi.eldelin.ce.VectorShow;
import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.template.api.contentsource.Operator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class SearchOperator extends Operator {

	/**
	 * Listener for search query updates
	 */
	public interface SearchUpdateListener {
		Search getSearch();
		
		void onSearchUpdated(Search search);
		void onSearchResults(Search search, Vector results);
	}

	private static SearchOperator instance = null;
	private SearchListenerImpl searchListener = new SearchListenerImpl(this);
	/**
	 * A HashSet, so adding the same listener twice keeps one entry.
	 */
	Set listeners = new HashSet();
	/**
	 * Searches executed at least once; Vector.contains compares with equals, so a repeated Search
	 * is recognised.
	 */
	private Vector pendingSearches = new Vector();
	Handler handler = new Handler();
	
	private SearchOperator() {
		
	}
	
	/**
	 * Created on the first getInstance call and shared from then on, so its handler binds to the
	 * looper of the thread that first calls getInstance.
	 */
	public static SearchOperator getInstance() {
		if (instance == null) {
			instance = new SearchOperator();			
		}
		return instance;
	}
	
	private void notifyListeners(Search s, Vector items) {
		// Common method for notifying listeners
		
		String message = "notifyResults() - listeners: " + listeners.size() + ", items found: " + items.size();
		// Only one listener receives results; if several share the object id, HashSet iteration
		// order decides which, and with no match the items are dropped.
		SearchUpdateListener listener = findListenerBySearch(s);
		
		if (listener != null) {
			String notifyMessage = "... notifying: " + listener;
			listener.onSearchResults(s, items);
		}
	}
	

	/**
	 * Each notify method converts one result vector to media items and passes the list on; an
	 * empty result gives an empty list.
	 */
	void notifyPlaylistResults(Search s) {
		Vector allPlaylists = new Vector();
		VectorPlaylist myPlResult = s.getPlaylistResult();            
		for (int i = 0; i < myPlResult.size(); i++) {
			allPlaylists.add( MediaItemFactory.createPlaylistItem(myPlResult.get(i)) );
		}

		notifyListeners(s, allPlaylists);		
	}


	
	final void notifyMovieResults(Search s) {
		Vector allMovies = new Vector();
		
		VectorMovie movieResult = s.getMovieResult();
		for (int i = 0; i < movieResult.size(); i++) {
			allMovies.add( MediaItemFactory.createItem(movieResult.get(i)) );
		}
		
		notifyListeners(s, allMovies);
	}

	
	final void notifyLiveStreamResults(Search s) {
		Vector allStreams = new Vector();
		
		VectorLiveStream result = s.getLiveStreamResult();
		for (int i = 0; i < result.size(); i++) {
			allStreams.add( MediaItemFactory.createItem(result.get(i)) );
		}

		notifyListeners(s, allStreams);
	}

	
	final void notifyShowResults(Search s) {
		Vector allShows = new Vector();
		
		VectorShow result = s.getShowResult();
		for (int i = 0; i < result.size(); i++) {
			allShows.add( MediaItemFactory.createItem(result.get(i)) );
		}

		notifyListeners(s, allShows);
	}

	public final void addListener(SearchUpdateListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(SearchUpdateListener listener) {
		listeners.remove(listener);
	}
	
	
	/**
	 * Clips use createClipItem and playlists createPlaylistItem; movies, live streams and shows go
	 * through createItem.
	 */
	final void notifyClipResults(Search s) {
		Vector allClips = new Vector();
		
		VectorClip result = s.getClipResult();

		for (int i=0; i<result.size(); i++) {
			allClips.add( MediaItemFactory.createClipItem(result.get(i)) );
		}
		
		notifyListeners(s, allClips);
	}

	
	private SearchUpdateListener findListenerBySearch(Search search) {
		for (Iterator it = listeners.iterator(); it.hasNext(); ) {
			SearchUpdateListener listener = (SearchUpdateListener)it.next();
			
			// Matches on object id rather than on the Search object, so a listener holding a
			// different instance with the same id still matches.
			if (listener.getSearch().getObjectId() == search.getObjectId()) {
				return listener;
			}
		}
		
		return null;
	}
	
	
	public final void addSearch(Search s) {
		String message = "addToCacheAndSearch() - title: " + s.getTitle() + ", id: " + s.getObjectId();

		// For a pending search, results already present are delivered at once; an empty result
		// vector means it is executed again.
		if (pendingSearches.contains(s)) {
			
			AvType searchType = s.getResultType();
			
			// Search has already executed
			if (searchType == AvType.PLAYLIST) {
				if (s.getPlaylistResult().size() > 0) {
					notifyPlaylistResults(s);
				}
				else {
					s.execute(searchListener);
				}
			}

			else if (searchType == AvType.MOVIE) {
				if (s.getMovieResult().size() > 0) {
					notifyMovieResults(s);
				}
				else {
					s.execute(searchListener);
				}
			}

			else if (searchType == AvType.LIVESTREAM) {
				if (s.getLiveStreamResult().size() > 0) {
					notifyLiveStreamResults(s);
				}
				else {
					s.execute(searchListener);
				}
			}
			
			else if (searchType == AvType.SHOW) {
				if (s.getShowResult().size() > 0) {
					notifyShowResults(s);
				}
				else {
					s.execute(searchListener);
				}
			}
			
			else if (searchType == AvType.CLIP) {
				if (s.getClipResult().size() > 0) {
					// Clips are the only paged type: with results present and more available, the
					// next page is requested and delivery waits for its completion; only when
					// hasMore is false are the loaded clips delivered.
					if (s.hasMore()) {
						s.loadMore(searchListener);
					}
					else { 
						notifyClipResults(s);
					}
				}
				else {
					s.execute(searchListener);
				}
			}
			
			else {
				// Other result types do nothing on a repeat request.
				String warning = "... - WARNING - unsupported result type: " + searchType;
			}
		}
		else {
			// Recorded before executing so a later addSearch of the same search takes the branch
			// above.
			pendingSearches.add(s);
			s.execute(searchListener);
		}
	}

	final void clearCache() {
		pendingSearches.clear();
		// A null token removes every queued Runnable, so results already posted but not yet run
		// are discarded; searches finishing later still post normally.
		handler.removeCallbacksAndMessages(null);
	}
	
}
