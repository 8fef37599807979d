package fi.eldelin.fuugo.utils.login;

import android.content.SharedPreferences;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's key at the login service (CSM), taken from its user info answers: a JSON object with
 * the user's "auth_id", the "session_id" and whether the user is "valid". The auth id is kept in
 * the preferences, so a later start asks the user info with it; an answer without one (or that is
 * no such object) leaves the user logged out.
 */
public class CsmUserKey implements UserKey {

	static final String AUTH_ID = "fi.eldelin.fuugo.login.authid";

	private final SharedPreferences preferences;
	private final String baseUrl;
	private String sessionId = "";
	private boolean valid = false;

	/**
	 * baseUrl is the service's own address, ending with '/' (account page, purchase verification).
	 */
	public CsmUserKey(SharedPreferences preferences, String baseUrl) {
		this.preferences = preferences;
		this.baseUrl = baseUrl;
	}

	@Override
	public final void update(String userInfo) {
		String authId = "";
		try {
			JSONObject info = new JSONObject(userInfo);
			authId = info.optString("auth_id");
			sessionId = info.optString("session_id");
			valid = info.optBoolean("valid");
		} catch (JSONException e) {
			sessionId = "";
			valid = false;
		}
		preferences.edit().putString(AUTH_ID, authId).commit();
	}

	@Override
	public final boolean isLoggedIn() {
		return getAuthId().length() > 0;
	}

	@Override
	public final boolean isValid() {
		return valid;
	}

	@Override
	public final void clear() {
		preferences.edit().remove(AUTH_ID).commit();
		sessionId = "";
		valid = false;
	}

	@Override
	public final String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public final String getAuthId() {
		return preferences.getString(AUTH_ID, "");
	}

	@Override
	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * The service's answers carry no further parameters or product data.
	 */
	@Override
	public final Vector getParams() {
		return new Vector();
	}

	@Override
	public final Vector getHeaders() {
		return new Vector();
	}
}
