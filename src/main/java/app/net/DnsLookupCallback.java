/*
 * Feeds a finished host lookup into a server selector. On success it stores all addresses as
 * candidates, shuffles and logs them, and selects the next group. On failure it logs the reason
 * and shuts the selector down with code 40121.
 */
package app.net;

import app.operation.HostLookupOperation;
import app.core.ArrayUtil;
import app.core.StringFormatUtils;

///
/// DNS Lookup Callback for ServerSelector
///
public final class DnsLookupCallback implements Runnable {
  final ServerSelector owner;

  private final HostLookupOperation lookup;
  private final String hostName;

  DnsLookupCallback(ServerSelector owner, HostLookupOperation op, String hostname) {
    this.owner = owner;
    this.lookup = op;
    this.hostName = hostname;
  }

  @Override
  public final void run() {
    if (this.lookup.isFinal()) {
      ServerSelector.setCandidates(this.owner, this.lookup.getAllAddresses());
      // Shuffling makes the order candidates are tried in independent of the lookup's order.
      ArrayUtil.shuffle(ServerSelector.candidatesOf(this.owner));
      Log.logWithLevel("DNS " + this.hostName + " => "
          + StringFormatUtils.formatObjects(ServerSelector.candidatesOf(this.owner)), 15, "pe.SerSel");
      ServerSelector.selectNextGroup(this.owner);
    } else {
      Log.logWithLevel("DNS lookup of " + this.hostName + " failed with reason "
          + this.lookup.statusText(), 10, "pe.SerSel");
      ServerSelector.shutdownWith(this.owner, 40121);
    }
  }
}
