/*
 * Holds reconnect state for one Exchange of a TcpConnectorLimiter: the socket, a lastTime value, a
 * pending startup runnable and two callbacks built once and reused. The constructor ensures the
 * exchange's context thread and registers the ready callback on the exchange. open and close each
 * schedule a task on that context, and the static accessors let those tasks read and update the
 * shared state.
 */
package app.net;

public final class ReconnectScheduler
{
  final TcpConnectorLimiter outer;
  private final Runnable readyCallback;
  private final Runnable timeoutCallback;
  private long lastTime;
  private Exchange socket;
  private Runnable pending;

  ReconnectScheduler(TcpConnectorLimiter own, Exchange sched, Runnable startup)
  {
    this.outer = own;
    this.readyCallback = new ConnectLimiterTask(this);
    this.timeoutCallback = new LimitedConnectTimeoutTask(this);
    sched.getContext().ensureThread();
    this.socket = sched;
    this.pending = startup;
    sched.addRunnable(this.readyCallback);
  }

  static Exchange getSocket(ReconnectScheduler scheduler)
  {
    return scheduler.socket;
  }

  static void setLastTime(ReconnectScheduler scheduler, long time)
  {
    scheduler.lastTime = time;
  }

  static Runnable getTimeoutCallback(ReconnectScheduler scheduler)
  {
    return scheduler.timeoutCallback;
  }

  static long getLastTime(ReconnectScheduler scheduler)
  {
    return scheduler.lastTime;
  }

  static Runnable getPending(ReconnectScheduler scheduler)
  {
    return scheduler.pending;
  }

  static void clearPending(ReconnectScheduler scheduler)
  {
    scheduler.pending = null;
  }

  public final void open()
  {
    this.socket.getContext().scheduleMT(new TimeoutScheduler(this));
  }

  public final void close()
  {
    this.socket.getContext().scheduleMT(new KeepAliveTask(this));
  }
}
