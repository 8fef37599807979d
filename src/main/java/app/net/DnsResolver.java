/*
 * Starts one host lookup per host name and hands the same operation to every later caller for that
 * name, keeping each one in a map. When the resolver ends, each cached lookup is ended with the
 * resolver's stop reason.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.operation.HostLookupOperation;
import app.operation.ImmediateShutdown;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

public final class DnsResolver extends ImmediateShutdown {
  private final ObjectHashMap cache = new ObjectHashMap();

  public DnsResolver(final SyncTSComponent context) {
    super(context);
  }

  public final HostLookupOperation lookup(final HostAndPort hap) {
    final String hostName = hap.getHost();
    if (ProxyExamination.isDebugMode()) {
      Log.logWithLevel(
          "lookup(" + hostName + ")", 15, "px.OpDNS2");
    }

    // A cache hit returns the earlier operation as it is, finished or not. Through this method a
    // host is looked up at most once per resolver.
    HostLookupOperation op
        = (HostLookupOperation) cache.transform(hostName);
    if (op == null) {
      cache.put(hostName, op = new HostLookupOperation(
          context, hostName));
      op.start();
    }

    return op;
  }

  @Override
  public final void onEnd(final Outcome reason) {
    super.onEnd(reason);
    for (final ValueIterator iter = cache.entryCollection(); iter.hasNext();) {
      final HostLookupOperation op
          = (HostLookupOperation) iter.next();
      op.onEnd(getOrCreateStopReason());
    }
  }
}
