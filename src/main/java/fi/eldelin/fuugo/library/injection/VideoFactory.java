/*
 * Static pass-through to CeVideoFactory with no logic of its own. One method picks the player
 * preference for an object. The other filters a vector of videos using a set of preferred ids and
 * a subscription key.
 */
package fi.eldelin.fuugo.library.injection;

import fi.eldelin.fuugo.library.ce.player.CeVideoFactory;
import fi.eldelin.fuugo.utils.PlayerUtils.PlayerPreference;
import fi.eldelin.fuugo.utils.login.SubscriptionKey;

import java.util.Set;
import java.util.Vector;

public class VideoFactory
{
    public static PlayerPreference getPlayerPreference(Object obj) {
        return CeVideoFactory.preferenceFor(obj);
    }

    public static Vector getVideosForSubscription(Vector videos, Set preferredIds, SubscriptionKey subscriptionKey) {
        return CeVideoFactory.videosFor(videos, preferredIds, subscriptionKey);
    }

}
