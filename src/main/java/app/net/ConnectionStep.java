/*
 * Opens a subconnection over a pooled multiplexed connection. connect asks the subclass for a
 * PeerModel and queues this step there, or shuts down if none is returned. onHandshake then does
 * one of two things. With no free id, it rotates the connection to the back of the ready queue and
 * shuts down. Otherwise it opens an IntercomSubconnection and sends its open packet, using the
 * preamble as that packet when it has content.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;

public abstract class ConnectionStep extends StreamConnector {
  private final int port;
  final OctoBuffer preamble;

  /**
   * Subconnection opened once a multiplexed connection is available.
   */
  IntercomSubconnection currentState;
  private PeerModel poolSlot;

  protected ConnectionStep(SocketSystem system, Codec cons, int outboundPort,
                           OctoBuffer preamble) {
    super(system, cons);
    this.port = outboundPort;
    this.preamble = preamble;
  }

  protected abstract PeerModel createSlot();

  final void onHandshake(MuxConnection connection) {
    final Integer allocated = connection.allocateId();
    if (allocated == null) {
      // no free subconnection id: move the connection to the back of the queue
      final PeerModel p = poolSlot;
      if (!p.readyQueue.isEmpty() && p.readyQueue.first() == connection) {
        p.readyQueue.removeFirst();
        p.readyQueue.add(connection);
      }
      shutdownWithCode(40132);
    } else {
      // Clearing the slot keeps onDestroy from touching the pending queue.
      poolSlot = null;
      currentState = new IntercomSubconnection(connection, allocated,
                                                      (Codec) address, port);
      currentState.pendingHandler = this;
      OctoBuffer bb;
      OctoBuffer preamble = this.preamble;
      if (preamble == null || preamble.isEmpty()) {
        bb = currentState.manager.writer.allocate(
                currentState.manager.nextIdBase + 4);
      } else {
        // the preamble carries the open header itself
        bb = preamble;
        preamble = null;
      }
      // Prepends run in reverse order, so the packet starts with 65323, then channelId, then
      // remotePort.
      bb.prependShort(currentState.remotePort);
      bb.prependShort(currentState.channelId);
      bb.prependShort(65323);
      currentState.manager.sendPacket(bb);
      // Reached only when the preamble was non-null but empty, because a non-empty one was already
      // sent as the packet.
      if (preamble != null) {
        currentState.offer((DataReader) preamble, true, preamble);
      }
    }
  }

  public final void connect() {
    currentState = null;
    poolSlot = createSlot();
    if (poolSlot == null) {
      shutdownWithCode(40003);
    } else {
      poolSlot.enqueueConnector(this);
    }
  }

  @Override
  protected final void onDestroy() {
    if (!isShutDown() && currentState != null) {
      currentState.onBegin();
    }
    if (poolSlot != null) poolSlot.pendingQueue.remove(this);
  }
}
