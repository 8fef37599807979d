package app.net;

/**
 * Stops the limited socket when its connect times out.
 */
public final class ConnectTimeoutTask2 implements Runnable {

  final RetryLimiter limiter;

  ConnectTimeoutTask2(RetryLimiter retryLimiter) {
    limiter = retryLimiter;
  }

  @Override
  public final void run() {
    Log.logWithLevel("TcpConnectorLimiter stops " + RetryLimiter.getSocket(limiter) + " due to timeout", 15,
        "TCPConLimt");
    // Aborts the socket with code 40132.
    RetryLimiter.getSocket(limiter).abort(40132);
  }

}
