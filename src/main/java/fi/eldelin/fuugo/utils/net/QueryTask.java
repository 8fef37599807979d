/*
 * Runs one HttpQuery's openConnection on an AsyncTask background thread and then, on the main
 * thread, reports to the query's listener. Success means a 200 response code. Exceptions are
 * caught and turned into an error message, with 408 set on a socket timeout. The listener is
 * cleared after one report, so it hears from a query at most once.
 */
package fi.eldelin.fuugo.utils.net;

import android.os.AsyncTask;

import java.net.SocketTimeoutException;

final class QueryTask extends AsyncTask {

	final HttpQuery query;

	QueryTask(HttpQuery query) {
		this.query = query;
	}

	private HttpQuery runQuery(HttpQuery... queries) {
		// Makes sure the process-wide TLS defaults exist before any connection is opened.
		NetworkUtils.installTrustManagers();
		HttpQuery query = queries[0];
		try {
			query.openConnection();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			this.query.errorMessage = "" + e.getMessage();
			this.query.responseCode = 408;
		} catch (Exception e) {
			e.printStackTrace();
			this.query.errorMessage = "" + e.getMessage();
		}
		return query;
	}

	@Override
	protected final Object doInBackground(Object[] queries) {
		return runQuery((HttpQuery[]) queries);
	}

	@Override
	protected final void onPostExecute(Object object) {
		HttpQuery t = (HttpQuery) object;
		if (t.listener != null) {
			if (t.responseCode == 200) {
				t.listener.onFinished(t, true);
			} else {
				t.listener.onFinished(t, false);
			}
			t.listener = null;
		}
	}
}
