/*
 * A proxy lookup that, as soon as its operation starts, reports no proxy configuration and shuts
 * itself down.
 */
package app.net;

import app.operation.SyncTSComponent;

public final class ProxyConfigLookup extends ProxyLookup
{
	public ProxyConfigLookup(SyncTSComponent context, String type, Runnable listener)
	{
		super(context, type, listener);
	}

	@Override
	protected final void onOperationStart() { reportNoProxyConfig(); this.shutdownWithCode(40001); }
}
