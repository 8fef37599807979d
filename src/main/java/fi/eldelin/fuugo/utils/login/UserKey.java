package fi.eldelin.fuugo.utils.login;

import java.util.Vector;

/**
 * Holds the user's credentials. KeyRing.logoutUser calls clear().
 */
public interface UserKey {

	/**
	 * Takes the login service's answer to a user info query.
	 */
	void update(String userInfo);

	boolean isLoggedIn();

	public boolean isValid();

	public void clear();

	public String getBaseUrl();

	public String getAuthId();

	public String getSessionId();

	public Vector getParams();

	public Vector getHeaders();

}
