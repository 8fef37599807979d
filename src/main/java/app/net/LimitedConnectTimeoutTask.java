/*
 * Logs the scheduler's socket and fails it with status 40132. getSocket on the ReconnectScheduler
 * supplies the socket both times.
 */
package app.net;

/**
 * Stops the limited socket when its connect times out.
 */
public final class LimitedConnectTimeoutTask implements Runnable {

  final ReconnectScheduler limiter;

  LimitedConnectTimeoutTask(ReconnectScheduler retryLimiter) {
    limiter = retryLimiter;
  }

  @Override
  public final void run() {
    Log.logWithLevel("TcpConnectorLimiter stops " + ReconnectScheduler.getSocket(limiter) + " due to timeout", 15,
        "TCPConLimt");
    ReconnectScheduler.getSocket(limiter).failWithStatus(40132);
  }

}
