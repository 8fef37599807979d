/*
 * Runs when a host lookup ends for a session connection. On success, the first three addresses
 * become endpoints on the target port, and each endpoint the queue accepts is passed to every
 * registered listener. On failure, only a log line is written. In both cases the pending-lookup
 * counter is decremented, and the session finishes with its lookup once the counter reaches zero.
 */
package app.net;

import app.collections.ElementIterator;
import app.core.StringFormatUtils;
import app.operation.HostLookupOperation;

/**
 * Processes resolver data before returning to the caller listener.
 */

public final class ResolveResultTask implements Runnable {
	final ProxyExamineTask owner;
	private final HostLookupOperation lookup;
	private final HostAndPort target;

	ResolveResultTask(ProxyExamineTask p, HostLookupOperation lookup, HostAndPort target) {
		this.owner = p;
		this.lookup = lookup;
		this.target = target;
	}

	public final void run() {
		// After shutdown nothing happens, and the counter is not decremented either.
		if(!this.owner.owner.isShutDown()) {
			if(this.lookup.isFinal()) {
				IpAddress[] addresses = this.lookup.getAllAddresses();
				if(SessionConnection.isSupported()) {
                    Log.logWithLevel("Resolved " + this.target.getHost() + " to " + StringFormatUtils
							.formatObjects(addresses) + " (ignores all but first 3)", 15, "pe.LkpPrx");
				}

				// At most three addresses are used; for example, five results give three
				// endpoints. Listeners hear of an endpoint only when add returns true.
				for(int i = 0; i < Math.min(3, addresses.length); ++i) {
					Endpoint endpoint = new Endpoint(addresses[i], this.target.getPort());
					if(SessionConnection.getQueue(this.owner.owner).add(endpoint)) {
						ElementIterator it = SessionConnection.getListeners(this.owner.owner).mapIterator();

						while(it.hasNext()) {
							Callback item = (Callback) it.next();
							item.accept(endpoint);
						}
					}
				}
			} else {
                Log.logWithLevel("DNS lookup of " + this.target + " failed: " + this.lookup
                        .statusText(), 15, "pe.LkpPrx");
			}

			SessionConnection p = this.owner.owner;
			int status = SessionConnection.getPendingLookups(p) - 1;
			SessionConnection.setPendingLookups(p, status);
			if(status == 0) {
				SessionConnection.finishWith(this.owner.owner, SessionConnection.getLookup(this.owner
						.owner));
			}
		}
	}
}
