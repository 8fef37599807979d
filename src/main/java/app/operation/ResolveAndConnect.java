/*
 * Continues a request once its host lookup ends. A final lookup yields the address list and the
 * number of attempts, and any other lookup state fails the request. Nothing happens if the request
 * has already ended.
 */
package app.operation;

import app.net.AddressList;
import app.net.HttpAddress;

public final class ResolveAndConnect implements Runnable {
    final HttpRequestOperation owner;
    private final HostLookupOperation source;

    ResolveAndConnect(HttpRequestOperation operation, HostLookupOperation lookup) {
        owner = operation;
        source = lookup;
    }

    @Override
    public final void run() {
        if(!owner.isShutDown()) {
            if(source.isFinal()) {
                HttpAddress[] addresses = HttpAddress.fromLookup(source, HttpRequestOperation.hostOf(owner));
                owner.addresses = AddressList.of(addresses);
                owner.initAttempts(owner.addresses.size());
            } else {
                HttpRequestOperation.completeFailed(owner);
            }
        }
    }
}
