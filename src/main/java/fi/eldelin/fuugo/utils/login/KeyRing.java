package fi.eldelin.fuugo.utils.login;

/**
 * Starts with access method NONE and every key null.
 */
public class KeyRing {

	private UserKey userKey = null;
	private SubscriptionKey subscriptionKey = null;
	private AccessMethod accessMethod = AccessMethod.NONE;
	private LoginKey loginKey = null;
	private ServerKey serverKey = null;
	private boolean paywallFlag = false;

	private KeyRing() {
		// use factory method
	}

	public static KeyRing create() {
		return new KeyRing();
	}

	/**
	 * Fails fast unless the access method is PAYWALL, so a LoginKey is never built in any other
	 * mode.
	 */
	public final LoginKey createLoginKey(String url) {
		if (accessMethod != AccessMethod.PAYWALL) {
			throw new IllegalStateException("You must call configurePayWall() first!");
		}
		return LoginKey.create(url, serverKey);
	}

	public final void setSubscriptionKey(final SubscriptionKey subscriptionKey) {
		this.subscriptionKey = subscriptionKey;
	}

	public final void setPaywallFlag(boolean flag) {
		paywallFlag = flag;
	}

	public final UserKey getUserKey() {
		return userKey;
	}

	public final boolean hasUserKey() {
		return userKey != null;
	}

	public final AccessMethod getAccessMethod() {
		return accessMethod;
	}

	public final LoginKey getLoginKey() {
		return loginKey;
	}

	/**
	 * The flag counts only in PAYWALL mode. Any other method reports false whatever the flag
	 * holds.
	 */
	public final boolean isPaywall() {
		if (accessMethod == AccessMethod.PAYWALL) {
			return paywallFlag;
		}
		return false;
	}

	/**
	 * Throws NullPointerException when no user key is set, so check hasUserKey first.
	 */
	public final void logoutUser() {
		userKey.clear();
	}

	public final SubscriptionKey getSubscriptionKey() {
		return subscriptionKey;
	}

	public enum AccessMethod { NONE, LOGINWALL, PAYWALL }
}
