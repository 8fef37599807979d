package app.net;

import app.operation.HostLookupOperation;

/**
 * Takes the dirserver host names' DNS result: the resolved addresses become the dirservers (HTTP
 * on port 80) and the dirserver query starts. A lookup that resolved nothing counts as a failed
 * query, retried after the query's timeout.
 */
public final class DirserverLookupListener implements Runnable {
    final DirserverQuery owner;
    private final HostLookupOperation lookup;

    DirserverLookupListener(DirserverQuery owner, HostLookupOperation lookup) {
        this.owner = owner;
        this.lookup = lookup;
    }

    @Override
    public final void run() {
        if (!this.lookup.isFinal()) {
            Log.logWithLevel("DNS lookup of dirservers failed with reason " + this.lookup.statusText(), 10, "dirclient");
            this.owner.scheduleRetry(false);
            return;
        }
        final IpAddress[] ips = this.lookup.getAllAddresses();
        final HttpAddress[] servers = new HttpAddress[ips.length];
        for (int i = 0; i < ips.length; i++) {
            servers[i] = new HttpAddress(new Endpoint(ips[i], 80), "");
        }
        this.owner.addresses = AddressSet.ofArray(servers);
        // The addresses are used for 24 hours, as long as "-" keeps the cached entries, before
        // the names are looked up again.
        this.owner.lastQuery = this.owner.runtime.currentMillis() + 86400000L;
        DirserverQuery.startQueryOf(this.owner);
    }
}
