/*
 * Runs on a SessionConnection when its lookup reports proxies, unless the session is shut down.
 * Each tracked HostAndPort is resolved through the observer, adding one pending lookup and one
 * attempt, until ten attempts are reached; after that, proxies are only logged. The tracker is
 * then cleared. Once the lookup has shut down, the session is marked finished a single time and
 * drops one pending lookup. It finishes with the lookup when that count reaches zero.
 */
package app.net;

import app.collections.ElementIterator;
import app.operation.HostLookupOperation;

/**
 * Starts the examination of the proxies found by a lookup, at most ten of them.
 */
public final class ProxyExamineTask implements Runnable {

  final SessionConnection owner;

  ProxyExamineTask(SessionConnection task) {
    owner = task;
  }

  @Override
  public final void run() {
    if (owner.isShutDown()) {
      if (ProxyExamination.isDebugMode()) {
        Log.logWithLevel("proxyFoundCallback called but we are shut down.", 15, "pe.LkpPrx");
      }
    } else {
      ElementIterator it;

      it = SessionConnection.getLookup(owner).tracker.iterator();

      while (it.hasNext()) {
        HostLookupOperation flow;
        HostAndPort proxy = (HostAndPort) it.next();

        if (SessionConnection.getAttempts(owner) == 10) {
          Log.logWithLevel("Reached maximum number of " + SessionConnection.getHost(owner) + " proxies ("
              + SessionConnection.getAttempts(owner) + "), will NOT examine " + proxy, 15,
              "pe.LkpPrx");
        } else {
          Log.logWithLevel("Will examine " + SessionConnection.getHost(owner) + " proxy " + proxy, 15,
              "pe.LkpPrx");

          flow = SessionConnection.getObserver(owner).lookup(proxy);
          SessionConnection.setPendingLookups(owner, SessionConnection.getPendingLookups(owner) + 1);
          flow.addRunnable(new ResolveResultTask(this, flow, proxy));
          int i = SessionConnection.getAttempts(owner) + 1;
          SessionConnection.setAttempts(owner, i);

          // The tenth attempt calls onBegin on the lookup. Later proxies in the same pass take the
          // logging branch because the count equals 10.
          if (i == 10) {
            SessionConnection.getLookup(owner).onBegin();
          }
        }
      }

      SessionConnection.getLookup(owner).tracker.clear();

      if (SessionConnection.getLookup(owner).isShutDown()) {

        int code = SessionConnection.getLookup(owner).statusCode();

        // Status 40105 only adds a log line; finishing proceeds the same way for any code.
        if (code == 40105) {
          Log.logWithLevel("proxyFinder for " + SessionConnection.getHost(owner) + " timed out.", 10,
              "pe.LkpPrx");
        }

        if (!SessionConnection.isFinished(owner)) {
          SessionConnection.markFinished(owner);

          int i = SessionConnection.getPendingLookups(owner) - 1;
          SessionConnection.setPendingLookups(owner, i);

          if (i == 0) {
            SessionConnection.finishWith(owner, SessionConnection.getLookup(owner));
          }
        }
      }
    }
  }
}
