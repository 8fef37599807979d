/*
 * Handles the session query result only while the login activity is active. On success it passes
 * the response body to onUserInfoAvailable. On failure it passes the query's error message, tagged
 * info, to onRequestFailed.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.net.HttpQuery;

/**
 * Passes the result of the session query to the login activity.
 */
final class UserInfoQueryListener implements HttpQuery.EventListener {
    final LoginActivity activity;

    UserInfoQueryListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(HttpQuery query, boolean success) {
        // Results that arrive after the activity is no longer active are dropped.
        if (this.activity.isActive()) {
            if (success) {
                final String response = query.getResponseBody();
                this.activity.onUserInfoAvailable(response);
            }
            else {
                final String message = "onFinished() - ERROR - " + query + ", " + query.getErrorMessage();
                this.activity.onRequestFailed("info", query.getErrorMessage());
            }
        }
    }
}
