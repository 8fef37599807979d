/*
 * Schedules the limiter's timeout callback on its socket's context for 2000 ticks after the
 * limiter's last time. It logs first, and does nothing if the socket is already shut down.
 */
package app.net;

/** Task that is used to schedule a timeout at an appropriate timepoint.
  */
public final class TimeoutScheduler implements Runnable {
    final ReconnectScheduler limiter;

    TimeoutScheduler(ReconnectScheduler timeFrame) {
        limiter = timeFrame;
    }

    public final void run() {
        if (!ReconnectScheduler.getSocket(limiter).isShutDown()) {
            Log.logWithLevel("TcpConnectorLimiter schedules a timeout for " + ReconnectScheduler.getSocket(limiter), 15, "TCPConLimt");
            ReconnectScheduler.getSocket(limiter).getContext().scheduleAfterTicks(ReconnectScheduler.getLastTime(limiter) + 2000L, 0, ReconnectScheduler.getTimeoutCallback(limiter));
        }
    }
}
