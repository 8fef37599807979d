/*
 * Runs when a proxy lookup ends: it logs the protocol, the lookup and its shutdown status, then
 * hands the stored runnable to ProxyLookup.runTask together with the lookup.
 */
package app.net;

import app.net.Log;
public final class ProxyLookupCompletion implements Runnable {

	final ProxyLookup lookup;
	private final Runnable onDone;

	ProxyLookupCompletion(ProxyLookup lookup, Runnable runnable) {
		this.lookup = lookup;
		this.onDone = runnable;
	}

	@Override
	public final void run() {
		Log.logWithLevel(new StringBuilder("Finished looking for proxy servers for protocol ").append(this.lookup.protocol).append("; we are ").append(this.lookup).append(" and shutdown with status ").append(this.lookup.statusText()).toString(), 15, "proxy");
		ProxyLookup.runTask(this.lookup, this.onDone);
	}

}
