package app.net;

/** A task which drains a null channel, discarding the data. */
public final class ChannelDrainer implements Runnable {

  /** Creates a new drainer on given channel. */
  ChannelDrainer(NullChannel ch) {
    channel = ch;
  }

  /** Drains until nothing more is available. */
  @Override
  public final void run() {
    // The body is empty because drain does the work. The loop stops on the first false.
    while (channel.dispatchReady(false, true)) {}
  }

  /** The channel being drained. */
  final NullChannel channel;
}
