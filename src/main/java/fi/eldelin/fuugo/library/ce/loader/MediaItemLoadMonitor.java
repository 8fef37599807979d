package fi.eldelin.fuugo.library.ce.loader;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static, process-wide record of failed requests keyed by object id.
 */
final public class MediaItemLoadMonitor {

	// black list & keep logs of failed requests
	private static Hashtable failureCounts = new Hashtable();
	private static Vector blacklist = new Vector();
	private MediaItemLoadMonitor() {}
	
	/**
	 * The first 10 failures are only counted; the 11th and later calls add the id to the blacklist
	 * once. Nothing here ever removes an entry.
	 */
	static void recordFailure(int conceptId) {
		// request failed, record request for blacklisting
		int failCount = 0;
		if(failureCounts.containsKey(conceptId)) {
			failCount = (Integer)failureCounts.get(conceptId);
		}
		if(failCount < 10) {
			failCount++;
			failureCounts.put(conceptId, failCount);
		} else {
			// allow max 10 failures per item
			if(!blacklist.contains(conceptId)) {
				blacklist.add(conceptId);
			}
		}		
	}

	static boolean isBlacklisted(int conceptId) {
		return blacklist.contains(conceptId);
	}	
	
}
