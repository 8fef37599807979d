/*
 * Opens a stream toward a server on a port drawn from a SizeProvider. onStart runs connectAll
 * unless the session is already shut down. connectAll wraps the server and port in a TcpAddress,
 * sometimes inside a PortEndpoint, creates the stream from the SocketSystem and runs retryTask on
 * it. getConnection and getFlow read the same flow field, and reconnect runs connectAll again.
 * checkTimeout ends the session with status 40001.
 */
package app.net;

import app.core.Tasks;
import app.operation.Outcome;
import app.operation.ReasonListener;
import app.operation.SchedulingShutdown;

/**
 * Establishes a TCP connection to a host on a port chosen by a port limiter.
 */
public final class ConnectSession extends SchedulingShutdown implements ReasonListener {

  private SocketSystem settings;

  private IpAddress server;

  private SizeProvider limiter;

  /** The connection result, when it is ready. */
  private ManagedSocket flow;

  private boolean started;

  private boolean connected;

  private final Runnable retryTask = new GuardedTask(this);

  public ConnectSession(SocketSystem settings, IpAddress server, SizeProvider limiter) {
    super(settings.settings);

    this.settings = settings;
    this.server = server;
    this.limiter = limiter;

    started = false;
    connected = true;

    runOrAddHook(Tasks.link((ReasonListener) this, this));
  }

  @Override
  protected final void onStart() {
    if (!isShutDown()) {
      connectAll();
    }
  }

  private void connectAll() {
    int port = limiter.size();

    // A size of -1 ends the session with status 40106, and no stream is created.
    if (port == -1) {
      shutdownWithCode(40106);
    } else {
      Endpoint endpoint = new Endpoint(server, port);
      Transport adr = new TcpAddress(endpoint, started);

      if (!connected) {
        adr = new PortEndpoint(2, adr);
      }

      ManagedSocket flow = adr.createStream(settings);

      // The field is set before execute, so getConnection and getFlow already return the new
      // stream when retryTask runs.
      this.flow = flow;
      flow.execute(retryTask);
    }
  }

  @Override
  public final void onReason(Outcome reason) {
    onEnd(reason);
    // A session that found its port hands the listening flow over (LocalClient's ClientStartTask).
    if (!isFinal()) nevermindChildren(flow, reason);
  }

  public final BodyHolder getConnection() {
    return (BodyHolder) flow;
  }

  public static SizeProvider defaultLimiter() {
    // Each call builds a fresh SequenceGenerator, so sessions that use this limiter do not share a
    // sequence.
    return new SequenceGenerator(7137, 20, 300);
  }

  static void reconnect(ConnectSession session) {
    session.connectAll();
  }

  static boolean checkTimeout(ConnectSession session) {
    return session.shutdownWithCode(40001);
  }

  static ManagedSocket getFlow(ConnectSession session) {
    return session.flow;
  }
}
