/*
 * Callback that receives a buffer of incoming data together with the channel it came in on.
 */
package app.net;

import app.core.OctoBuffer;

public interface AcceptedChannelHandler {
	public void onData(OctoBuffer b, Channel c);
}
