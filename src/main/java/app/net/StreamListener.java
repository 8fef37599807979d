/*
 * Listener on a StreamPacketAddress. On construction it opens the address's target with itself as
 * accept handler and attaches the result as a child named basestream. Each accepted channel is
 * turned into a result by StreamPacketAddress.createResult and delivered.
 */
package app.net;

import app.core.OctoBuffer;

/**
 * Listener for the stream packets arriving on a StreamPacketAddress.
 **/
public final class StreamListener extends Listener implements AcceptedChannelHandler {
  final StreamPacketAddress listener;
  final BodyHolder baseStream;

  StreamListener(final StreamPacketAddress listener, SocketSystem loop)
  { super(loop.settings, listener);
    this.listener = listener;
    // listener must be assigned before this line, since open receives this object as its handler.
    BodyHolder base = this.listener.target.open(loop, this);
    this.attachListener(baseStream = base, "basestream", false);
  }

  @Override public final void onData(OctoBuffer buffer, Channel packet) {
    deliver(StreamPacketAddress.createResult(listener, packet));
    }

  @Override public final String toString() {
    return receiver !=null?"streampacket listener --> "+ receiver :"streampacket listener on "+listener;
  }
}
