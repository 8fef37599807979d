/*
 * Runs an HTTP or HTTPS GET on the background task's thread. It builds the request URL from the
 * base URL and the encoded parameters, stores the status code and body in the shared HttpQuery
 * fields, and then disconnects.
 */
package fi.eldelin.fuugo.utils.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class GetQuery extends HttpQuery {

	public GetQuery(String baseUrl) {
		super(baseUrl);
	}

	@Override
	protected final void openConnection() throws IOException {

		StringBuffer sb = new StringBuffer();
		sb.append(baseUrl);
		if (hasParams()) {
			sb.append("?");
			appendParams(sb);
		}
		// Stored so that toString can show it; with no params it equals baseUrl, and base /p with
		// a=1 gives /p?a=1.
		requestUrl = sb.toString();

		// The branch is chosen by any occurrence of "https" in the URL, not only by the scheme,
		// and only the plain branch applies the timeout.
		if (requestUrl.contains("https")) {
			URL url = new URL(requestUrl);
			String fmt = "openHttp() - " + url.toString();

			final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setDoInput(true);


			responseCode = connection.getResponseCode();

			// getInputStream throws IOException for error statuses, which QueryTask catches;
			// responseCode is already set by then.
			readResponse(connection.getInputStream());

			connection.disconnect();

		} else {
			URL url = new URL(requestUrl);
			String fmt = "openHttp() - " + url.toString();
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			if (timeout > 0) {
				connection.setConnectTimeout(timeout);
			}

			connection.setDoInput(true);


			responseCode = connection.getResponseCode();

			readResponse(connection.getInputStream());

			connection.disconnect();
		}
	}

	@Override
	public String toString() {
		String s = "GetTask@" + requestUrl;
		return s;
	}


}
