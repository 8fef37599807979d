package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.net.HttpQuery;

import org.json.JSONException;

final class LoginQueryListener implements HttpQuery.EventListener {
	final LoginActivity activity;

	LoginQueryListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished2(HttpQuery query, boolean success) {
		// Results that arrive while the form is not loaded are dropped.
		if (activity.formLoaded) {
			if (success) {
				String responseBody = query.getResponseBody();
				// A response that cannot be parsed ends in onSessionFailed(). A failed query
				// instead shows the query's own error message.
				try {
					String id = LoginActivity.requestSessionId2(responseBody);
					activity.showLoginForm2(id);

				} catch (JSONException e) {
					e.printStackTrace();
					String message="onFinished() - ERROR - "+responseBody;
					activity.onSessionFailed();
				}
			} else {
				String message="onFinished() - ERROR - "+query+", "+query.getErrorMessage();
				activity.showError("Unable to get session.", query.getErrorMessage());
			}
		}
	}
}
