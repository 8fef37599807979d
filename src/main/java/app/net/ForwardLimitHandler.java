package app.net;

import app.core.OctoBuffer;

/**
 * Hands accepted channels on, wrapped in a writer that copies the owner's write state.
 */
public final class ForwardLimitHandler implements Drainable {

  final BufferedSocketWriter owner;

  private final Handler2 handler;

  ForwardLimitHandler(BufferedSocketWriter writer, Handler2 connectionHandler) {
    owner = writer;
    handler = connectionHandler;
  }

  @Override
  public final void onData(OctoBuffer data, Channel channel) {
    // Channels that are already shut down are passed on without a writer.
    if (channel.isActive()) {
      handler.onData(data, channel);
    } else {
      BufferedSocketWriter writer = new BufferedSocketWriter(channel,
          BufferedSocketWriter.handlerOf(owner));

      // The new writer copies the owner's limit and pending count.
      BufferedSocketWriter.setLimit(writer, BufferedSocketWriter.limitOf(owner));
      BufferedSocketWriter.setPending(writer, BufferedSocketWriter.pendingOf(owner));

      // With buffered data, the count and flush flag are copied and the writer becomes the
      // channel's read handler. Otherwise a flush request is replayed, and a flush is scheduled if
      // anything is pending.
      if (BufferedSocketWriter.bufferedOf(owner) > 0) {
        BufferedSocketWriter.setBuffered(writer, BufferedSocketWriter.bufferedOf(owner));
        BufferedSocketWriter.setFlushRequested(writer, BufferedSocketWriter.flushRequestedOf(owner));
        channel.setReadHandler(writer);
      } else {
        if (BufferedSocketWriter.flushRequestedOf(owner)) {
          writer.requestFlush();
        }

        if (BufferedSocketWriter.pendingOf(owner) != 0) {
          BufferedSocketWriter.scheduleFlush(writer);
        }
      }

      handler.onData(data, writer);
    }
  }

  @Override
  public final boolean isDrained() {
    return ClosableHandler.isDead(handler);
  }
}
