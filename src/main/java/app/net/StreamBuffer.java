package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * Buffer between a stream source and its destination or handler. getProperty takes an integer key
 * and a parameter object.
 */
public interface StreamBuffer {
	public int readFrom(OctoBuffer buffer, int maxLength);

	public int readFrom(DataReader source, int maxLength);

	public int write(byte[] data, int offset, int length);

	public Object getProperty(int key, Object param);

	public void close();

	public void setLimit(int length);

	public void seek(long pos);

	public void setDestination(Destination dest);

	public void setHandler(EventHandler handler);

	public void clear();

	public void drain();

	public boolean isFull();

	public boolean isEmpty();

	public boolean hasData();

	public int available();

	public void compact();

	public int capacity();

	public void release();
}
