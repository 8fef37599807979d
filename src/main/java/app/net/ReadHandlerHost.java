/*
 * Managed child that can send acknowledgements and text messages and remove acknowledgements.
 */
package app.net;

import app.operation.ManagedChild;

public interface ReadHandlerHost extends ManagedChild {
	public void sendAck(RequestFilter request);

	public void sendText(String message);

	public void removeAck(RequestFilter response);
}
