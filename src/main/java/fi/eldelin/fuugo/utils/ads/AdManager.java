/*
 * Keeps Advertisement objects in a static map keyed by content id; getAdvertisement returns the
 * stored entry, or null when the id has none.
 */
package fi.eldelin.fuugo.utils.ads;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public class AdManager {

	public interface Advertisement {
		
		public void load(Context context, String contentId);	
		public View getView();
		public void show();
		public void destroy();
	}


	private static HashMap advertisements = new HashMap();
	
	
	public static Advertisement getAdvertisement(String contentId) {
		return (Advertisement)advertisements.get(contentId);
	}
}
