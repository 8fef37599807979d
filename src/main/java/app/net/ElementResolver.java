/*
 * Channel handle that can extract a channel from a data buffer.
 */
package app.net;

import app.core.OctoBuffer;

public interface ElementResolver extends ChannelHandle {
	public Channel extractSocket(OctoBuffer buffer);
}
