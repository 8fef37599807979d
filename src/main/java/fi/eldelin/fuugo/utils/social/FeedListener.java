/*
 * Callback receiving the feeds loaded for a user id, as an untyped Vector.
 */
package fi.eldelin.fuugo.utils.social;

import java.util.Vector;

public interface FeedListener {
	public abstract void onFeedsLoaded(String userId, Vector aFeeds);
}
