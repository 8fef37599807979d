package fi.eldelin.fuugo.utils.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The addresses of one login service (CSM). The url is the service itself: it answers user-info
 * queries (?auth_id=..., ?session_id=...). The others come from the ServerKey: the session url
 * (loginUrl) hands out a session id, the login form (paywallUrl) is shown in a web view, and the
 * form ends on the success url (subscriptionUrl) or on the failure url (logoutUrl).
 */
public class LoginKey implements Parcelable {

	public static final Parcelable.Creator CREATOR = new LoginKeyCreator();

	private final String url;
	private final String sessionUrl;
	private final String loginFormUrl;
	private final String successUrl;
	private final String failureUrl;

	private LoginKey(String url, String sessionUrl, String loginFormUrl, String successUrl,
			String failureUrl) {
		this.url = url;
		this.sessionUrl = sessionUrl;
		this.loginFormUrl = loginFormUrl;
		this.successUrl = successUrl;
		this.failureUrl = failureUrl;
	}

	LoginKey(Parcel in) {
		url = in.readString();
		sessionUrl = in.readString();
		loginFormUrl = in.readString();
		successUrl = in.readString();
		failureUrl = in.readString();
	}

	/**
	 * A key for the service at url, with the page addresses of serverKey.
	 */
	public static LoginKey create(String url, ServerKey serverKey) {
		return new LoginKey(url, serverKey.loginUrl, serverKey.paywallUrl,
				serverKey.subscriptionUrl, serverKey.logoutUrl);
	}

	public final String getUrl() {
		return url;
	}

	public final String getSessionUrl() {
		return sessionUrl;
	}

	public final String getLoginFormUrl() {
		return loginFormUrl;
	}

	public final String getSuccessUrl() {
		return successUrl;
	}

	public final String getFailureUrl() {
		return failureUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(url);
		out.writeString(sessionUrl);
		out.writeString(loginFormUrl);
		out.writeString(successUrl);
		out.writeString(failureUrl);
	}

	@Override
	public String toString() {
		return "LoginKey@url=" + url;
	}
}
