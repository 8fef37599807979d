/*
 * Sends the query parameters as a URL-encoded form body in an HTTP or HTTPS POST, then stores the
 * status and response in the shared HttpQuery fields. Both branches take the same steps, except
 * that only the plain HTTP branch applies the connect timeout. The constructor is protected, so
 * only subclasses and classes of this package can create one.
 */
package fi.eldelin.fuugo.utils.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;

public class PostQuery extends HttpQuery {

	@Override
	protected final void openConnection() throws IOException {

		// The branch is chosen by any occurrence of "https" in baseUrl; unlike GetQuery, params go
		// in the body, not the URL.
		if (baseUrl.contains("https")) {
			URL url = new URL(baseUrl);
			String fmt = "openHttps() - " + url.toString();
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Chunk length 0 asks for the default chunk size, so the body is streamed in chunks
			// rather than buffered whole.
			connection.setChunkedStreamingMode(0);
			connection.setRequestMethod("POST");
			StringBuffer sb = new StringBuffer();
			appendParams(sb);
			// Byte length of the encoded form in the platform default charset, so a=1&b=2 gives 7.
			int contentLength = sb.toString().getBytes().length;
			connection.setRequestProperty("Content-Length", "" + Integer.toString(contentLength));
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Send request
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(sb.toString());
			wr.flush();
			wr.close();

			String paramsMsg = "openHttps() - form params: " + sb.toString();

			responseCode = connection.getResponseCode();
			// The body has been written and closed by this point; getResponseCode waits for the
			// server's answer.
			readResponse(connection.getInputStream());
			connection.disconnect();
		} else {
			URL url = new URL(baseUrl);
			String fmt = "openHttp() - " + url.toString();
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setChunkedStreamingMode(0);
			connection.setRequestMethod("POST");
			if (timeout > 0) {
				connection.setConnectTimeout(timeout);
			}
			StringBuffer sb = new StringBuffer();
			appendParams(sb);
			int contentLength = sb.toString().getBytes().length;
			connection.setRequestProperty("Content-Length", "" + Integer.toString(contentLength));
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Send request
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(sb.toString());
			wr.flush();
			wr.close();

			String paramsMsg = "openHttp() - form params: " + sb.toString();

			responseCode = connection.getResponseCode();
			// As in GetQuery, an error status makes getInputStream throw, and QueryTask records
			// the message.
			readResponse(connection.getInputStream());
			connection.disconnect();
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("PostTask@host=");
		sb.append(baseUrl);
		sb.append(", params={");
		// Each pair is printed with its own toString, separated by commas; empty params give
		// params={}.
		if (params.size() > 0) {
			for (int i = 0; i < params.size(); i++) {
				sb.append((NameValuePair) params.get(i));
				if (i != params.size() - 1) {
					sb.append(", ");
				}
			}
		}
		sb.append("}");
		return sb.toString();
	}

	protected PostQuery(String baseUrl) {
		super(baseUrl);
	}

}
