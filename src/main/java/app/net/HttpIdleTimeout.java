package app.net;

import app.operation.ResultCodes;

/** Shuts down an HTTP channel that has received no message within the idle timeout. */
public final class HttpIdleTimeout implements Runnable {

  /** Creates the timeout task for the given channel. */
  HttpIdleTimeout(HttpServerReadChannel owner) {
    channel = owner;
  }

  /** Logs the timeout and shuts the channel down. */
  @Override
  public final void run() {
    // TIMEOUT only appears in this message. The actual delay is set by whoever schedules this
    // task.
    Log.logWithLevel(
        "We shutdown " + channel + " because no HTTP message has been received for " + TIMEOUT
            + " milliseconds",
        10,
        "httpstream");
    // The channel shuts down with the gateway-timeout result code.
    HttpServerReadChannel.abortChannel(channel, ResultCodes.GATEWAY_TIMEOUT);
  }

  /** Idle timeout in milliseconds. */
  private static final int TIMEOUT = 30000;

  /** The channel being watched. */
  final HttpServerReadChannel channel;
}
