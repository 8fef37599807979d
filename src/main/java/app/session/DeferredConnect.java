/*
 * Connects the owner's system to the stored stream name and port, unless the owner is already
 * marked notified; it marks the owner and clears the launching state before connecting.
 */
package app.session;

public final class DeferredConnect implements Runnable
{
	private final int port;
	private final String streamName;
	final ProgressListener owner;
	DeferredConnect(ProgressListener owner, String streamName, int port)
	{
		this.owner = owner;
		this.streamName = streamName;
		this.port = port;
	}
	
	@Override
	public final void run()
	{
		if(ProgressListener.isNotified(owner))
			return;
		ProgressListener.markNotified(owner);
		ConnectionManager.clearLaunching(owner.system);
		ConnectionManager.connectTo(owner.system, streamName, port);
	}
}
