package app.net;

import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

/** An UDP default handler. */
public final class UdpDefaultHandler extends UdpSocketBase
{	/** Constructs a new default handler for the given end point.
	  * @param context the context.
	  * @param endpoint the endpoint to register default handlership for.
	  */
	public UdpDefaultHandler(SyncTSComponent context, UdpEndpoint endpoint)
	{	super(context,endpoint);
		// Registers in the constructor, so the handler is active as soon as it exists.
		startIfNeeded();
	}

	/**
	 * Always returns false, because this handler sends nothing.
	 */
	@Override
	protected final boolean sendTo(OutboundPacket packet, OctoBuffer buf, Endpoint dest)
	{	return false;
	}
}
