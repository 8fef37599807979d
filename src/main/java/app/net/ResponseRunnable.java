package app.net;

public final class ResponseRunnable implements Runnable
{	/** The response fetcher. */
	final ResponseFetcher owner;

	/** Constructs a runnable for a response fetcher.
	  * @param owner the response fetcher.
	  */
	ResponseRunnable(ResponseFetcher owner)
	{	this.owner=owner;
	}

	/**
	 * Installed as the stream's onResponse task by startFetch; reading the body starts from here.
	 */
	@Override
	public final void run()
	{	ResponseFetcher.fetchBody(owner);
	}
}
