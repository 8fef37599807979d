/*
 * Public entry point that builds a ConnectionManager on a new SyncTSComponent and starts the
 * component's context with it. Every later call except createStream wraps its arguments in a task
 * queued with scheduleMT, rather than changing the manager directly.
 */
package app.session;

import app.net.ConfigHolder;
import app.net.Log;
import app.net.callbacks.NameCountCallbackReceiver;
import app.net.callbacks.StringCallback;
import app.operation.SyncTSComponent;

public class StreamClient {
	protected final ConnectionManager connection;

	public static String version()
	{
		return "131016B@v314";
	}

	public StreamClient(NameCountCallbackReceiver configuration, String statsName)
	{
		// The site string becomes the manager's host. An empty string passes the letter-and-digit
		// check, so each fullId ends with an empty host part.
		this(configuration,"",statsName);
	}

	private StreamClient(NameCountCallbackReceiver configuration, String site, String statsName)
	{
		this(SyncTSComponent.create(ConfigHolder.getConfig(),"cpctrl",8),configuration,site,statsName);
	}

	private static boolean firstUse = false;
	private StreamClient(SyncTSComponent component, NameCountCallbackReceiver configuration, String site, String statsName)
	{
		connection = new ConnectionManager(component,configuration,site,statsName,null);
		if (firstUse)
		{
			Log.setup(component.getComponent());
			firstUse = false;
		}
		connection.context.start(connection);
	}

	public final void setStatusListener(StringCallback listener)
	{
		connection.context.scheduleMT(new SetHandlerTask(this,listener));
	}

	public final void close(Runnable callback)
	{
		connection.context.scheduleMT(new CloseSystemTask(this,callback));
	}

	public final void setStreamName(String streamId)
	{
		connection.context.scheduleMT(new StatusNotifyTask(this,streamId));
	}

	public final void addPlayer(String userIp, String mediaPlayerGuid, String mediaPlayerVersion)
	{
		connection.context.scheduleMT(new SetAuthTask(this,userIp,mediaPlayerGuid,mediaPlayerVersion));
	}

	public StreamPlayer createStream(String streamName)
	{
		// Builds the StreamPlayer right away; unlike the other public methods, nothing is queued.
		return new StreamPlayer(streamName,this);
	}

	public final void start()
	{
		// Only queues ConnectionRestartTask; the constructor's context.start does not launch the
		// client.
		connection.context.scheduleMT(new ConnectionRestartTask(this));
	}
}
