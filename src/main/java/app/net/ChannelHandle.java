package app.net;

import app.core.OctoBuffer;
import app.operation.ManagedChild;

/**
 * A channel end point that reads and writes through buffers and takes a read handler.
 */
public interface ChannelHandle extends ManagedChild
{
	/**
	 * @return 'true' if the channel is interested in reading, 'false' otherwise.
	 */
	public abstract boolean isReading();

	/**
	 * Both reads move data from the channel into an OctoBuffer and report an int, but the second
	 * also takes the most bytes to read.
	 */
	public abstract int read(OctoBuffer b);

	public abstract int read(OctoBuffer b, int maxBytes);

	/**
	 * Sets the handler that is called back when data can be read from this channel.
	 * @param s the read handler.
	 */
	public abstract void setReadHandler(Stoppable s);

	/**
	 * Clears the handler that is called back when data can be read from this channel.
	 * @param s the read handler.
	 */
	public abstract void clearReadHandler(Stoppable s);
}
