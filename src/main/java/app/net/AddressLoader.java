package app.net;

import app.collections.RingDeque;
import app.operation.HostLookupOperation;

/**
 * Runs when the DNS lookup of the log servers is done: the servers whose host name resolved go
 * into result, in the order given, and then done runs.
 */
final class AddressLoader implements Runnable {
    final TaskSubmitter owner;
    private final HostLookupOperation lookup;
    private final Url[] servers;
    private final RingDeque result;
    private final Runnable done;

    AddressLoader(TaskSubmitter owner, HostLookupOperation lookup, Url[] servers, RingDeque result, Runnable done) {
        this.owner = owner;
        this.lookup = lookup;
        this.servers = servers;
        this.result = result;
        this.done = done;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.servers.length; i++) {
            final Url server = this.servers[i];
            if (this.lookup.lookup(server.getHost()).length != 0) {
                this.result.add(server);
            } else {
                Log.logWithLevel("Could not resolve log server " + server, 12, "HttpLogSn2");
            }
        }
        this.done.run();
    }
}
