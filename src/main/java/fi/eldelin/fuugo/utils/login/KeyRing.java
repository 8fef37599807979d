package fi.eldelin.fuugo.utils.login;

import fi.eldelin.fuugo.utils.store.ShopConfig;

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
	private ShopConfig shopConfig = null;

	private KeyRing() {
		// use factory method
	}

	public static KeyRing create() {
		return new KeyRing();
	}

	/**
	 * A login wall: only a logged-in user uses the application. The login service answers the user
	 * info at the server key's userInfoUrl; the user key holds the user's answers.
	 */
	public final void configureLoginWall(ServerKey serverKey, UserKey userKey) {
		accessMethod = AccessMethod.LOGINWALL;
		this.serverKey = serverKey;
		this.loginKey = LoginKey.create(serverKey.userInfoUrl, serverKey);
		this.userKey = userKey;
	}

	/**
	 * A paywall: content that needs a login names its own login service, and createLoginKey makes
	 * the key for it with the server key's pages.
	 */
	public final void configurePayWall(ServerKey serverKey, UserKey userKey) {
		accessMethod = AccessMethod.PAYWALL;
		this.serverKey = serverKey;
		this.userKey = userKey;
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

	/**
	 * The shop of an application that sells its products in the store.
	 */
	public final void configureShop(ShopConfig shopConfig) {
		this.shopConfig = shopConfig;
	}

	public final boolean hasShopConfig() {
		return shopConfig != null;
	}

	public final ShopConfig getShopConfig() {
		return shopConfig;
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
