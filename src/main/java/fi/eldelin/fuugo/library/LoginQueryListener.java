package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.net.HttpQuery;

import org.json.JSONException;

final class LoginQueryListener implements HttpQuery.EventListener {
	final LoginActivity activity;

	LoginQueryListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished(HttpQuery query, boolean success) {
		// Results that arrive after the activity is no longer active are dropped.
		if (activity.isActive()) {
			if (success) {
				String responseBody = query.getResponseBody();
				// A response that cannot be parsed ends in onMalformedResponse(). A failed query
				// instead shows the query's own error message.
				try {
					String id = LoginActivity.parseSessionId(responseBody);
					activity.onSessionIdReceived(id);

				} catch (JSONException e) {
					e.printStackTrace();
					activity.onMalformedResponse();
				}
			} else {
				String message="onFinished() - ERROR - "+query+", "+query.getErrorMessage();
				activity.onRequestFailed("Unable to get session.", query.getErrorMessage());
			}
		}
	}
}
