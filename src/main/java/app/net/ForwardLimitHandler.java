/*
 * Passes each arriving channel to the wrapped handler. A shut-down channel goes through unchanged.
 * Any other channel is wrapped in a new BufferedSocketWriter that copies the owner's buffer size,
 * buffer and write offset, and that writer goes to the handler instead.
 */
package app.net;

import app.core.OctoBuffer;

/**
 * Hands accepted channels on, wrapped in a writer that copies the owner's write state.
 */
public final class ForwardLimitHandler implements Drainable {

  final BufferedSocketWriter owner;

  private final AcceptedChannelHandler handler;

  ForwardLimitHandler(BufferedSocketWriter writer, AcceptedChannelHandler connectionHandler) {
    owner = writer;
    handler = connectionHandler;
  }

  @Override
  public final void onData(OctoBuffer data, Channel channel) {
    if (channel.isShutDown()) {
      handler.onData(data, channel);
    } else {
      BufferedSocketWriter writer = new BufferedSocketWriter(channel,
          BufferedSocketWriter.getBufferSize(owner));

      BufferedSocketWriter.setBuffer(writer, BufferedSocketWriter.getBuffer(owner));
      BufferedSocketWriter.setWriteOffset(writer, BufferedSocketWriter.getWriteOffset(owner));

      // With buffered bytes, the new writer takes over their count and the fin flag and becomes
      // the channel's write handler. Without them, a pending fin is flushed and a nonzero offset
      // refreshes the flush task.
      if (BufferedSocketWriter.getBufferedBytes(owner) > 0) {
        BufferedSocketWriter.setBufferedBytes(writer, BufferedSocketWriter.getBufferedBytes(owner));
        BufferedSocketWriter.setFinPending(writer, BufferedSocketWriter.isFinPending(owner));
        channel.setWriteHandler(writer);
      } else {
        if (BufferedSocketWriter.isFinPending(owner)) {
          writer.flushOutput();
        }

        if (BufferedSocketWriter.getWriteOffset(owner) != 0) {
          BufferedSocketWriter.refreshFlushTask(writer);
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
