package app.net;

import app.core.OctoBuffer;
import app.core.ByteSlice;
import app.core.ChainedException;
import app.core.DataReader;

import java.io.IOException;

/** HTTP Header Reader.
  * <br>
  * Collects data until the header is complete and then parses it. It does no IO on its own.
  */
public final class HeaderReader
{	/** The buffer to hold the header and content data. */
	private final OctoBuffer buffer=new OctoBuffer();

	/** The header. */
	private HttpHeader header=null;

	/** The offset just past the end of the header, or -1. */
	private int headerEnd=-1;

	/** If true, this is the stream of a HTTP request. */
	private final boolean isRequest;

	/** If true, the content body will be stored after the header is received. */
	private final boolean readContent;

	/** The number of bytes that may still be fed. */
	private int remaining;

	/** If true, content without Content-Length counts as complete. Always false. */
	private final boolean closed;

	/** Create a ReadingHttpHeader object
	  * @param isRequest whether this object is allowed to read a request instead of a response
	  * @param readContent whether the content body is stored.
	  * @param remaining the maximum number of bytes to feed.
	  * @param closed ignored.
	  */
	public HeaderReader(boolean isRequest, boolean readContent, int remaining, boolean closed)
	{	super();
		this.isRequest=isRequest;
		this.readContent=readContent;
		this.remaining=remaining;
		// The closed argument is not used. Since closed is false, a response without
		// Content-Length counts as unknown in contentRemaining.
		this.closed=false;
	}

	/** Initializes the header, if it is not already initialized, once the buffer holds \r\n\r\n.
	  * @param length the number of bytes that were added since the last call to checkHeader().
	  */
	private void checkHeader(int length) throws HttpParseException
	{	if (header==null)
		{	// Look for the end of the header
			final int o=buffer.getWriteIndex();
			// pos is one past the four bytes checked. Scanning starts three bytes before the new
			// data, so a terminator split across feeds is still found. For example, with 10 new
			// bytes and a length of 50, the first check covers bytes 36 to 39.
			int pos=Math.max(4,o-length);
			while (true)
			{	if (pos>o)
				{	pos=-1;
					break;
				};
				if ((buffer.byteAt(pos-4)==(byte)0x0d) &&
					(buffer.byteAt(pos-3)==(byte)0x0a) &&
					(buffer.byteAt(pos-2)==(byte)0x0d) &&
					(buffer.byteAt(pos-1)==(byte)0x0a)) break;
				pos++;
			};
			// With no terminator yet, keep collecting.
			if (pos==-1) return;
			// headerEnd is the offset just past \r\n\r\n.
			headerEnd=pos;
			// The whole buffer is parsed as one stream, and it is rewound even if parsing fails.
			// An IOException is rethrown unchecked.
			try
			{	if (isRequest)
					header=new HttpRequestHeader(buffer.toByteArray());
				else
					header=new HttpResponse(buffer.readHeader());
			}
			catch (final IOException ioe)
			{	throw new RuntimeException(ioe);
			}
			finally
			{	buffer.rewind();
			};
		};
		// Runs on every call once the header exists. Excess data is only logged, never rejected.
		final long length2=header.getContentLength();
		final int o2=buffer.getWriteIndex();
		if (length2!=-1 && length2<o2-headerEnd) Log.logWithLevel(("We have a header of size "+headerEnd)+" and Content-Length="+length2+" but we are provided with "+o2+" bytes of data which is "+(o2-headerEnd-length2)+" bytes to much. (request = "+isRequest+", readContent = "+readContent+")",138,"HttpReader");
		else
		if (length2==-1 && isRequest && o2!=headerEnd)
		{	Log.logWithLevel(("We have a request without content-length, but we got "+(o2-headerEnd))+" bytes data after header",138,"HttpReader");
		};
	}

	/** Feeds one byte into this reader.
	  * @param b the byte to feed into the reader
	  */
	public final void feed(byte b) throws ChainedException
	{	remaining--;
		// remaining is decremented before the junk check, so skipped bytes still count against the
		// limit.
		if (remaining<0) throw new ChainedException("Too much data");
		// Bytes below 32 are dropped only while the buffer is empty, such as a CRLF before the
		// first line.
		if (buffer.available()==0 && (b&0xFF)<32) return; // Skip junk
		buffer.write(b);
		checkHeader(1);
	}

	/** Feeds a given amount of data.
	  * @param dataReader the data to feed into the reader.
	  */
	public final void feedBytes(DataReader dataReader) throws ChainedException
	{	if (buffer.available()==0)
		{	// Skip junk
			while (!(dataReader.isEmpty()) && dataReader.peekUnsignedByte(0)<32) dataReader.readByte();
		};
		// Unlike feed, leading junk skipped here is not counted against remaining.
		final int l1=dataReader.available();
		remaining-=l1;
		// For example, with remaining 10 and 15 bytes fed, this throws "Too much data: 5" and
		// writes nothing.
		if (remaining<0) throw new ChainedException("Too much data: "+(-remaining));
		buffer.writeFrom(dataReader);
		checkHeader(l1);
	}

	/** Returns true if the header is finished. In this case you can safely call getHeader()
	  * @return true if the header is finished
	  */
	public final boolean hasHeader()
	{	return header!=null;
	}

	/** Returns true once the first line, the status line of a response, is complete.
	  * @return true if the buffer holds a CRLF
	  */
	public final boolean hasStatus()
	{	return buffer.indexOf(new byte[] {0x0d,0x0a},0)!=-1;
	}

	/** Returns how many bytes should still be read for the request/response to be finished.
	  * @return the number of bytes that should still be read, or -1 if unknown.
	  */
	public final long contentRemaining()
	{	final int l;
		// -1 means unknown: either there is no header yet, or it is a response without
		// Content-Length.
		if (header==null) l=-1;
		else
		if (!readContent) l=0;
		else
		{	final long l1=header.getContentLength();
			if (l1==-1)
			{	if (isRequest || closed) l=0;
					else l=-1;
			}	else l=(int)l1;
		};
		final long finr;
		if (l==-1) finr=-1; else
		{	final int difr=l-(buffer.getWriteIndex()-headerEnd);
			if (difr<0) finr=0; else finr=difr;
		};
		return finr;
	}

	/** Returns the HTTP response header, with its body if the content has been read.
	  * @return The content header
	  */
	public final HttpResponse getHeader()
	{	if (isRequest || header==null) Assert.assertThat(false,"Header: "+header);
		final int l=(int)header.getContentLength();
		// The body is attached only when fully buffered. With Content-Length -1, it is everything
		// after the header.
		if (readContent && (l<=buffer.getWriteIndex()-headerEnd || l==-1))
			header.setBody((new ByteSlice( buffer.toByteArray(),headerEnd,l==-1 ? buffer.getWriteIndex()-headerEnd : l)).toArray());
		return (HttpResponse)header;
	}

	@Override
	public final String toString(){
		// Until the header is complete, this shows the raw buffered bytes as ASCII.
		return hasHeader() ? header.toString() : buffer.asString();
	}
}
