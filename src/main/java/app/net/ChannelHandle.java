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
	 * Both read and write move data through an OctoBuffer and report an int, but write also takes
	 * a position within that buffer.
	 */
	public abstract int read(OctoBuffer b);

	public abstract int write(OctoBuffer b, int pos);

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
