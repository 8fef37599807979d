/*
 * Resolves a set of host inputs to IP addresses and shuts down with 40001 if at least one entry
 * resolved, or with 40017 if none did. The constructor sorts each input: endpoints, addresses and
 * IP literals go straight into resolved, and the rest become host names queued in unresolvedHosts.
 * onStart hands that queue to a DnsLookupOperation child with a LookupCompleteRunnable hook, and
 * static accessors let those classes reach the maps and call complete. The query methods read
 * resolved afterwards.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ObjectCollection;
import app.collections.ObjectSet;
import app.collections.RingDeque;
import app.collections.SingletonCollection;
import app.collections.ValueIterator;
import app.core.ChainedException;
import app.net.Assert;
import app.net.Endpoint;
import app.net.HostAndPort;
import app.net.IpAddress;
import app.net.IpAddressUtils;
import app.net.Log;
import app.net.ResolvableHost;
import app.net.Url;

public final class HostLookupOperation extends SchedulingShutdown
{
    private final ObjectHashMap resolved = new ObjectHashMap();
    private final ObjectHashMap lookupResults = new ObjectHashMap();
    private final LinkedList unresolvedHosts;

    /**
     * Null entries and unsupported types are logged at level 5 and skipped, so they affect nothing
     * else. If every entry is handled without a lookup, the operation completes here, before it is
     * started.
     */
    private HostLookupOperation(SyncTSComponent owner, ObjectCollection hosts)
    {
        super(owner);
        if (!hosts.isEmpty())
        {
            unresolvedHosts = new LinkedList();
            ElementIterator i = hosts.iterator();
            while (i.hasNext())
            {
                Object o = i.next();
                if (o == null) {
                    Log.logWithLevel("Asked to lookup null address", //$NON-NLS-1$
                        5, "DNSlookup"); //$NON-NLS-1$
                    continue; }

                String host;
                if (o instanceof HostAndPort) {
                    host = ((HostAndPort) o).getHost(); }
                else if (o instanceof Url) {
                    host = ((Url) o).getHost(); }
                else
                {
                    if (o instanceof Endpoint) {
                        // Endpoint and IpAddress entries are keyed by the object itself. Literal
                        // and looked-up hosts are keyed by their host string, which is the only
                        // key lookup(String) can match.
                        resolved.put(o, ((Endpoint) o).getAddress());
                        continue; }
                    if (o instanceof IpAddress) {
                        resolved.put(o, new IpAddress[] { (IpAddress) o });
                        continue; }
                    if (!(o instanceof String))
                    {
                        Log.logWithLevel("Unsupported type "+o.getClass().getCanonicalName(), //$NON-NLS-1$
                            5, "DNSlookup"); //$NON-NLS-1$
                        continue;
                    }
                    host = (String) o;
                }

                // IP literals are resolved directly, everything else is looked up
                if (IpAddressUtils.isIpLiteral(host))
                {
                    // A literal that fails to parse as an IpAddress is queued for a normal lookup
                    // instead of being dropped.
                    try {
                        resolved.put(host, new IpAddress[] { new IpAddress(host) });
                        continue;
                    }
                    catch (ChainedException e) {
                        // falls back to a lookup
                    }
                }
                unresolvedHosts.add(host);
            }

            if (unresolvedHosts.isEmpty()) {
                complete(); }
        }
        else
        {
            // Empty input leaves unresolvedHosts null and resolved empty, so complete shuts down
            // with 40017.
            unresolvedHosts = null;
            complete();
        }
    }

    public HostLookupOperation(SyncTSComponent owner, ResolvableHost hosts) {
        this(owner, new SingletonCollection(hosts)); }

    public HostLookupOperation(SyncTSComponent owner, String hosts) {
        this(owner, new SingletonCollection(hosts)); }

    public HostLookupOperation(SyncTSComponent owner, Object[] hosts) {
        this(owner, new RingDeque(hosts, true)); }

    static LinkedList getUnresolvedHosts(HostLookupOperation op) {
        return op.unresolvedHosts; }

    static ObjectHashMap getResults(HostLookupOperation op) {
        return op.lookupResults; }

    static ObjectHashMap getResolved(HostLookupOperation op) {
        return op.resolved; }

    static void finishLookup(HostLookupOperation op) {
        op.complete(); }

    private void complete()
    {
        if (resolved.isEmpty()) {
            shutdownWithCode(40017); }
        else {
            shutdownWithCode(40001); }
    }

    @Override
    protected final void onStart()
    {
        // Returns early when the constructor already completed the operation. With nothing queued
        // it completes here instead of starting a lookup.
        if (isShutDown()) {
            return; }
        if (unresolvedHosts == null || unresolvedHosts.isEmpty()) {
            complete(); }
        else
        {
            BlockingOperation op = new DnsLookupOperation
                (this, context, "DNSlookup"); //$NON-NLS-1$
            addCheckedChild(op);
            op.addRunnable(new LookupCompleteRunnable(this));
            op.start();
        }
    }

    public final IpAddress[] lookup(String hostname)
    {
        // Never returns null: a host with no entry gives an empty array.
        IpAddress[] a = (IpAddress[]) resolved.transform(hostname);
        if (a == null) {
            a = new IpAddress[0]; }
        return a;
    }

    /**
     * Returns element 0 of the array stored under resolved.first(), or null when nothing resolved.
     */
    public final IpAddress getFirstAddress()
    {
        IpAddress first;
        if (resolved.isEmpty()) {
            first = null; }
        else
        {
            first = ((IpAddress[]) resolved.transform(resolved.first()))[0];
            if (first == null) {
                Assert.assertLogged(false, "example.syncexec2.operations.OperationDNS.java(OperationDNS.java:175)"); } //$NON-NLS-1$
        }
        return first;
    }

    public final IpAddress[] getAllAddresses()
    {
        // Addresses are gathered in a set, so an address shared by two hosts appears once; two
        // hosts that resolve to the same address give a one-element array.
        ObjectSet allAddrs = new ObjectSet();
        ValueIterator i = resolved.entryCollection();
        while (i.hasNext())
        {
            IpAddress[] addrs = (IpAddress[]) i.nextValue();
            for (int j = 0; j < addrs.length; j++) {
                allAddrs.add(addrs[j]); }
        }
        IpAddress[] resultAddrs = new IpAddress[allAddrs.size()];
        allAddrs.copyInto(resultAddrs);
        return resultAddrs;
    }
}
