/*
 * Base for one-shot HTTP queries that run off the main thread. execute stores the listener and
 * hands this object to a QueryTask, which calls the subclass's openConnection and then reports to
 * the listener. Subclasses build the request from baseUrl and params and fill responseCode, and
 * the body through readResponse. cancel works only by clearing the listener, which QueryTask
 * checks before it reports.
 */
package fi.eldelin.fuugo.utils.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class HttpQuery {

	/**
	 * Package-visible so that QueryTask can read it and clear it after reporting.
	 */
	EventListener listener = null;

	protected final String baseUrl;

	protected String requestUrl = "";

	protected List params = new ArrayList();

	private String responseBody = "";

	private InputStream responseStream = null;

	/**
	 * Stays -1 if the connection fails before any status arrives; QueryTask sets 408 on a socket
	 * timeout.
	 */
	protected int responseCode = -1;

	String errorMessage = "";

	/**
	 * Milliseconds; zero or less keeps the connection's default connect timeout.
	 */
	protected int timeout = -1;

	protected HttpQuery(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	protected abstract void openConnection() throws IOException;

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final void execute(EventListener l) {
		listener = l;
		new QueryTask(this).execute(new HttpQuery[] { this });
	}

	protected final void readResponse(InputStream in) throws IOException {
		if (in != null) {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine strips line breaks, so a multi-line body is joined with no separators.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			responseBody = sb.toString();
			responseStream = in;
		}
	}

	protected final void appendParams(StringBuffer buffer) {
		for (int i = 0; i < params.size(); i++) {
			NameValuePair valuePair = (NameValuePair) params.get(i);
			String name = valuePair.getName();
			String value = valuePair.getValue();
			// Only values are encoded, using the platform default charset; names go in as they
			// are.
			value = URLEncoder.encode(value);
			// The & goes only between pairs, so (a,x y),(b,2) gives a=x+y&b=2.
			if (i > 0) {
				buffer.append("&");
			}
			buffer.append(name);
			buffer.append("=");
			buffer.append(value);
		}
	}

	public final void cancel() {
		listener = null;
	}

	public final String getResponseBody() {
		return responseBody;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final int getResponseCode() {
		return responseCode;
	}

	protected final boolean hasParams() {
		return params.size() > 0;
	}

	public interface EventListener {

		void onFinished(HttpQuery task, boolean ok);
	}
}
