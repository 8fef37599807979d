package app.net;

import app.core.ByteSource;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.ShutdownReason;

/** Fetches a response through a stream and reads its body. */
public final class ResponseFetcher extends UrlLoader
{	/** The stream we use for retrieving the response. */
	private final StreamBase source;

	/** True while the preview callback runs and the stream has not been extracted. */
	private boolean extracting;

	/** Constructs a client stream.
	  * @param source the stream we use to retrieve the response.
	  */
	public ResponseFetcher(StreamBase source)
	{	super(source.getContext(),source.address);
		this.source=source;
		addChild(source);
	}

	/** Returns the stream of a fetcher.
	  * @param fetcher the fetcher.
	  * @return the stream.
	  */
	static StreamBase getSource(ResponseFetcher fetcher)
	{	return fetcher.source;
	}

	/** Shuts a fetcher down.
	  * @param fetcher the fetcher.
	  * @param code the status code.
	  * @return the result of the shutdown.
	  */
	static boolean shutdownFetcher(ResponseFetcher fetcher, int code)
	{	return fetcher.shutdownWithCode(code);
	}

	/** Finishes a child operation of a fetcher.
	  * @param fetcher the fetcher.
	  * @param child the child operation.
	  * @param label the label.
	  * @return the result.
	  */
	static boolean finishChildOf(ResponseFetcher fetcher, ShutdownReason child, String label)
	{	return fetcher.takeOverWithLabel(child,label);
	}

	/** Returns the response of a fetcher.
	  * @param fetcher the fetcher.
	  * @return the response.
	  */
	static HttpResponse getResponse(ResponseFetcher fetcher)
	{	return fetcher.loader;
	}

	/** Fetches the content body.
	  * @param fetcher the fetcher.
	  */
	static void fetchBody(ResponseFetcher fetcher)
	{	fetcher.loader=fetcher.source.getOutput();
		// A negative size means unknown and passes this first check against the unclamped
		// maxLength.
		final long size=fetcher.source.getSize();
		if (size>fetcher.maxSize)
		{	Log.logWithLevel(("Discarding overlong response for "+fetcher+" ("+size)+" bytes)",12,"socksys");
			fetcher.shutdownWithCode(40133);
		}
		else
		if (size==0)
		{	fetcher.loader.setBody((ByteSource)DataReader.EMPTY);
			// An empty body gets an empty source and finishes with 40001 without starting a
			// reader.
			fetcher.shutdownWithCode(40001);
		}	// Try to call the preview callback, if any
		else
		{	if (fetcher.listener!=null)
			{	fetcher.extracting=true;
				// If extracting was cleared during the callback, meaning the stream was extracted,
				// a false return ends with 40036; otherwise it ends with 40018.
				if (!(fetcher.listener.accepts(fetcher.loader)))
				{	fetcher.shutdownWithCode(fetcher.extracting ? 40018 : 40036);
					return;
				};
				// Returning true after the stream was extracted is treated as misuse and ends with
				// 40025.
				if (!(fetcher.extracting))
				{	Log.logWithLevel(("Preview callback "+fetcher.listener)+" returned true after extractStream()",5,"socksys");
					fetcher.shutdownWithCode(40025);
					return;
				};
				fetcher.extracting=false;
			};
			// The cap is 536870912 bytes (512 MiB), which keeps the int casts below in range.
			if (fetcher.maxSize>536870912L) fetcher.maxSize=536870912L;
			if (size>fetcher.maxSize)
			{	Log.logWithLevel(("Discarding superlong response for "+fetcher)+" after the preview callback failed to extract the OctoURLStream",12,"socksys");
				fetcher.shutdownWithCode(40133);
			}	// Read the body
			else
			{	final RequestBodyReader vg1;
				// A known size gets a buffer of exactly size bytes and finishes with 40001. An
				// unknown size gets an empty buffer limited to maxLength|1 and finishes with
				// 40103; for example, maxLength 1000 gives 1001.
				if (size>=0)
				{	final int s=(int)size;
					vg1=new RequestBodyReader(fetcher,new OctoBuffer(s,(byte)0),s,s,40001);
				}	else
				{	final int s=((int)fetcher.maxSize)|1;
					vg1=new RequestBodyReader(fetcher,new OctoBuffer(),s,s,40103);
				};
				fetcher.addCheckedChild(vg1);
				vg1.start();
			};
		};
	}

	/**
	 * Flow-control values, redirect decider and the response continuation are set on the stream before it starts.
	 */
	@Override
	protected final void onStart()
	{	source.buffers=values;
		source.mode=cachePolicy;
		source.completion=new ResponseRunnable(this);
		source.start();
	}

	public final boolean usesStream()
	{	return true;
	}

	@Override
	public final String getUrl()
	{	return source.getLabel();
	}

	@Override
	public final String toString()
	{	return source.formatName("");
	}
}
