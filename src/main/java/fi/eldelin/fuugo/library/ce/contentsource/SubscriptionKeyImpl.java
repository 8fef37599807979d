/*
 * Answers subscription questions for an object by asking the engine's current User; anything that
 * is not a Content, or any call with no current user, gets false or an empty string.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.ce.Content;
import fi.eldelin.ce.User;
import fi.eldelin.ce.VectorSubscription;
import fi.eldelin.fuugo.utils.login.SubscriptionKey;

final class SubscriptionKeyImpl implements SubscriptionKey {

	final Ce ce;
	
	SubscriptionKeyImpl(Ce ce) {
		this.ce = ce;
	}
	
	@Override
	public final boolean isValidFor(Object o) {
		if (o instanceof Content && User.getUser() != null) {
			Content c = (Content)o;
			return User.getUser().hasValidSubscription(c);
		}

		return false;
	}

	@Override
	public final String getPlanName(Object o) {
		String planName = "";
		
		if (o instanceof Content && User.getUser() != null) {
			// Uses the first valid subscription only, its auth info as the plan name; with none,
			// the empty string is returned.
			VectorSubscription subs = User.getUser().getValidSubscriptions((Content)o);
			if (subs.size() > 0) {
				planName = subs.get(0).getAuthInfo();				
			}
		}
		
		return planName;
	}

	@Override
	public final String getPlanId(Object o) {
		String planId = "";
		if (o instanceof Content && User.getUser() != null) {
			// Same lookup as getPlanName, but the first subscription's hash becomes the plan id.
			VectorSubscription subs = User.getUser().getValidSubscriptions((Content)o);
			if (subs.size() > 0) {
				planId = subs.get(0).getHash();				
			}
		}
		return planId;
	}

}
