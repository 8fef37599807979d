/*
 * Resolves every host in the owning lookup's unresolved set and stores the address arrays in its
 * results map, keyed by host name. Hosts that fail with UnknownHostException are logged at level
 * 15 and left out of the map.
 */
package app.operation;

import app.collections.ElementIterator;
import app.net.Assert;
import app.net.IpAddress;
import app.net.IpAddressUtils;
import app.net.Log;
import java.net.UnknownHostException;

public final class DnsLookupOperation extends BlockingOperation {
  final HostLookupOperation owner;

  DnsLookupOperation(HostLookupOperation owner, SyncTSComponent component, String name) {
    super(component, name);
    this.owner = owner;
  }
  
  @Override
  protected final CodedReason runCompletions() {
    ElementIterator iterator = HostLookupOperation.getUnresolvedHosts(this.owner).iterator();
    while (iterator.hasNext()) {
      String str = (String)iterator.next();
      try {
        // A null array raises NullPointerException, which the catch below does not handle, so it
        // propagates out of runCompletions.
        IpAddress[] arrayOfIpAddress = IpAddressUtils.resolveAll(str);
        String message = "Null for " + str;
        if (arrayOfIpAddress == null)
          throw new NullPointerException(message);
        if (arrayOfIpAddress.length <= 0)
          Assert.assertLogged(false, "examplevendor.syncexec2.operations.OperationDNS.java(OperationDNS.java:148)");
        if (arrayOfIpAddress[0] == null)
          Assert.assertLogged(false, "examplevendor.syncexec2.operations.OperationDNS.java(OperationDNS.java:149)");
        HostLookupOperation.getResults(this.owner).put(str, arrayOfIpAddress);
      } catch (UnknownHostException e) {
        Log.logWithLevel("Could not lookup " + str + ": " + e, 15, "DNSlookup");
      } 
    } 
    // SUCCESS is returned even when every lookup failed, so callers must check the results map for
    // each host.
    return ResultCodes.SUCCESS;
  }
}
