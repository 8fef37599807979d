/*
 * Reads an int from the front of a response and raises the record's attempts to it if larger. It
 * then passes the record, number, buffer and channel to SplitBalancer.addRoute.
 */
package app.net;

import app.core.EndOfBufferException;
import app.core.OctoBuffer;

/**
 * Reads the sequence number of a response and adds the route to the session.
 */
public final class NonceResponseHandler implements TransferCallback {

  final SplitBalancer owner;

  private final SocketEntry record;

  NonceResponseHandler(SplitBalancer session, SocketEntry routeRecord) {
    owner = session;
    record = routeRecord;
  }

  @Override
  public final void onData(OctoBuffer data, Channel channel) {
    if (channel.isStillRunning()) {
      int sequence;

      try {
        sequence = data.readInt();
      } catch (EndOfBufferException e) {
        throw new RuntimeException(e);
      }

      // attempts only grows: with attempts at 5, sequence 3 leaves it at 5, while 8 sets it to 8.
      if (record.attempts < sequence) {
        record.attempts = sequence;
      }

      owner.addRoute(record, sequence, data, channel);
    }
  }
}
