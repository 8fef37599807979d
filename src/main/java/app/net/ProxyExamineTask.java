package app.net;

import app.collections.ElementIterator;
import app.operation.ResolveResult;

/**
 * Starts the examination of the proxies found by a lookup, at most ten of them.
 */
public final class ProxyExamineTask implements Runnable {

  final ProxyConnectionTask owner;

  ProxyExamineTask(ProxyConnectionTask task) {
    owner = task;
  }

  @Override
  public final void run() {
    if (owner.isShutdown()) {
      if (ProxyExaminer2.isDebugMode()) {
        Log.logWithLevel("proxyFoundCallback called but we are shut down.", 15, "pe.LkpPrx");
      }
    } else {
      ElementIterator it;

      // Walks all proxies collected so far.
      it = ProxyConnectionTask.proxyOf(owner).owner.iterator();

      while (it.hasNext2()) {
        ResolveResult flow;
        TcpAddress proxy = (TcpAddress) it.next();

        // After 10 attempts, later proxies are only logged and skipped, but the loop still visits
        // each of them.
        if (ProxyConnectionTask.attemptsOf(owner) == 10) {
          Log.logWithLevel("Reached maximum number of " + ProxyConnectionTask.hostOf(owner) + " proxies ("
              + ProxyConnectionTask.attemptsOf(owner) + "), will NOT examine " + proxy, 15,
              "pe.LkpPrx");
        } else {
          Log.logWithLevel("Will examine " + ProxyConnectionTask.hostOf(owner) + " proxy " + proxy, 15,
              "pe.LkpPrx");

          flow = ProxyConnectionTask.factoryOf(owner).examine(proxy);
          // Each examined proxy adds one pending result, and the count is raised before the
          // listener is attached.
          ProxyConnectionTask.setPending(owner, ProxyConnectionTask.pendingOf(owner) + 1);
          flow.addListener(new ResolveResultTask(this, flow, proxy));
          int i = ProxyConnectionTask.attemptsOf(owner) + 1;
          ProxyConnectionTask.setAttempts(owner, i);

          // The tenth attempt shuts the finder down, so it stops adding proxies.
          if (i == 10) {
            ProxyConnectionTask.proxyOf(owner).shutdown();
          }
        }
      }

      // The collected proxies are reset once all of them have been handled.
      ProxyConnectionTask.proxyOf(owner).owner.reset();

      if (ProxyConnectionTask.proxyOf(owner).isShutdown()) {

        int code = ProxyConnectionTask.proxyOf(owner).getExitCode();

        // Exit code 40105 is logged as a timeout.
        if (code == 40105) {
          Log.logWithLevel("proxyFinder for " + ProxyConnectionTask.hostOf(owner) + " timed out.", 10,
              "pe.LkpPrx");
        }

        // The finder's own share of pending is released only once, guarded by the finished flag.
        // When no examinations remain, the task fails with a timeout.
        if (!ProxyConnectionTask.isFinished(owner)) {
          ProxyConnectionTask.markFinished(owner);

          int i = ProxyConnectionTask.pendingOf(owner) - 1;
          ProxyConnectionTask.setPending(owner, i);

          if (i == 0) {
            ProxyConnectionTask.failWithTimeout(owner);
          }
        }
      }
    }
  }
}
