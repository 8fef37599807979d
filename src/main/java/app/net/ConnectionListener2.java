package app.net;

import app.operation.ManagedChild;

/**
 * Callbacks for requests, responses and errors on a managed child.
 */
public interface ConnectionListener2 extends ManagedChild {
	public void onRequest(RequestFilter request);

	public void onError(String message);

	public void onResponse(RequestFilter response);
}
