/*
 * When run, logs at level 15 under pe.CToPES the channel's server and its status text.
 */
package app.net;

///
/// Logs the shutdown of a ProxyConnectChannel.
///
public final class ProxyConnectShutdownLogger implements Runnable {
  final ProxyConnectChannel peer;

  ProxyConnectShutdownLogger(ProxyConnectChannel peer) {
    this.peer = peer;
  }

  @Override
  public final void run() {
    Log.logWithLevel("CTPES(comp, proxies, " + this.peer.server + ") shut down: "
        + this.peer.statusText(), 15, "pe.CToPES");
  }
}
