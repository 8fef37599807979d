package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * Buffer between a stream source and its destination or handler. handleControl takes an integer
 * key and a parameter object.
 */
public interface StreamBuffer {
	public int writeFrom(OctoBuffer buffer, int maxLength);

	public int readInto(DataReader source, int maxLength);

	public int writeBytes(byte[] data, int offset, int length);

	public Object handleControl(int key, Object param);

	public void setSeed(long pos);

	public void handleEvent(Destination dest);

	public void attach(EventHandler handler);

	public void drain();

	public int available();

	public void release();

	/** The stream's status code (running codes while open, shutdown codes once ended). */
	public int getState();

	public boolean canRead();

	public boolean canWrite();

	public boolean canFlush();

	public void abort();

	public void finish();

	public void flush();

	/** Called after the owning socket has moved to another component. */
	public void rebind();

	/** The timer with this id has run out. */
	public void expire(int id);

}
