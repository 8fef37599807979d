package app.net;

import app.operation.ResultCodes;

/** Shuts down an HTTP write channel that has received no request within the idle timeout. */
final class ChannelTimeoutTask implements Runnable {
  /** Idle timeout in milliseconds, as scheduled by the channel. */
  private static final int TIMEOUT = 40000;

  final HttpServerWriteChannel channel;

  ChannelTimeoutTask(HttpServerWriteChannel owner) {
    this.channel = owner;
  }

  @Override
  public final void run() {
    Log.logWithLevel(
        "We shutdown " + this.channel + " because no HTTP message has been received for " + TIMEOUT
            + " milliseconds",
        10,
        "httpstream");
    HttpServerWriteChannel.continueWith(this.channel, ResultCodes.GATEWAY_TIMEOUT);
  }
}
