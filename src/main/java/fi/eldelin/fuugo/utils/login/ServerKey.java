/*
 * Plain holder for the login, logout, user info, subscription and paywall URLs.
 */
package fi.eldelin.fuugo.utils.login;

public class ServerKey {
	public String loginUrl;
	public String logoutUrl;
	public String userInfoUrl;
	public String subscriptionUrl;
	public String paywallUrl;
}
