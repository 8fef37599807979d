/*
 * Carries one logical stream over several SplitPipe streams and reorders incoming blocks by
 * sequence number. acceptBlock stores each block in a RingDeque slot at its distance from
 * expectedSeq, accepting up to 1000 ahead and dropping older or duplicate blocks. pickStream adds
 * credit to every pipe and flushes the least recently active one, favouring the pipe that
 * delivered. In relay mode openStreams binds one dynamic prefix on every target through
 * PrefixBinder, making up to five attempts, then sends the prefix and a random 6-byte nonce over
 * the first pipe before starting the SplitBalancer. sendText, offer and the send-capacity queries
 * throw ProgramException.
 */
package app.net;

import app.core.ByteUtil;
import app.collections.RingDeque;
import app.core.OctoBuffer;
import app.core.DataReader;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

public final class SplitSocket extends QueuedConnection implements DualEndpoint {
  static final byte[] markerBytesA = { 0x53, 0x70, 0x6C, 0x69, 0x74, 0x33, 0x3F, 0x0D, 0x0A };
  static final byte[] markerBytesB = { 0x53, 0x70, 0x6C, 0x69, 0x74, 0x33, 0x21, 0x0D, 0x0A };

  final SplitBalancer reader;
  final SocketEntry[] targets;
  SplitPipe[] streams;
  private SocketEntry target;
  /**
   * True when bHandler is a SplitFlow; otherwise the socket works as a relay.
   */
  private final boolean directMode;
  private boolean closed;
  int blockOffset;
  /**
   * Starts at 99; raiseCredit demands it stay positive.
   */
  private int credit;
  private final RingDeque buffer;
  private int expectedSeq;
  ForwardingChannel listener;
  private byte[] firstBlock;
  private boolean failed;
  boolean started;

  final boolean isDirect() { return directMode; }
  final boolean isRelay() { return !directMode; }

  @Override
  public final void sendText(String name) {
    throw new ProgramException();
  }
  @Override
  public final boolean offer(DataReader input, boolean doneWriting, OctoBuffer in) {
    throw new ProgramException();
  }
  @Override
  public final void onEnd(Outcome errorCode) {
    if (started)
      reader.onBegin();
    shutdownWithReason(errorCode);
  }

  static RuntimeException unsupported() {
    throw new ProgramException();
  }

  final void raiseCredit(int seq) {
    if (credit <= 0)
      throw new ProgramException();
    // Credit never shrinks: with blockOffset 100 and seq 150 it becomes at least 51.
    credit = Math.max(credit, seq - blockOffset + 1);
  }
  @Override
  public final int maxWriteLength() {
    throw unsupported();
  }

  @Override
  public final boolean hasCapacity() {
    throw unsupported();
  }

  @Override
  public final int sendBufferSize() {
    throw unsupported();
  }

  @Override
  public final int reservedBytes() {
    throw unsupported();
  }

  final void pickStream(int readOffset, SplitPipe source) {
    if (readOffset == 0)
      return;
    SplitPipe best = null;
    long bestTimestamp = Long.MAX_VALUE;
    SplitPipe[] currentStreams = streams;
    for (int i = 0; i < currentStreams.length; i++) {
      currentStreams[i].addCredit(readOffset);
      long factor = currentStreams[i].lastActivity;
      // The delivering pipe gets a 500 bonus, so another pipe wins only if its last activity is
      // more than 500 older; on ties the earlier array entry wins.
      if (currentStreams[i] == source)
        factor -= 500;
      if (factor < bestTimestamp) {
        bestTimestamp = factor;
        best = currentStreams[i];
      }
    }
    if (best != null)
      best.flush();
  }

  final void acceptBlock(int offset, DataReader blockBytes) {
    int readOffset = offset - expectedSeq;
    if (closed)
      return;
    // Negative offsets are blocks already passed and are dropped.
    if (readOffset < 0)
      return;
    // Blocks more than 1000 ahead are only logged.
    if (readOffset > 1000) {
      Log.logWithLevel("Ignoring incoming block in the far future: " + offset + " where we expect "
          + this.expectedSeq, 10,
          "split3");
    } else {
      int bufLim = readOffset + 1;
      this.buffer.reserve(bufLim);
      // Only the first copy of a block is kept; later duplicates are ignored.
      if (this.buffer.get(readOffset) == null) {
        byte[] bytesRead = blockBytes.readAll();
        this.buffer.set(readOffset, bytesRead);
        if (this.firstBlock == null && readOffset == 0) {
          throw new ProgramException();
        }
      }
    }
  }

  final void start(OctoBuffer middleReader, SocketEntry target, Channel overlapReader) {
    this.target = target;
    SplitPipe startPipe = new SplitPipe(this, target, 0, middleReader, overlapReader);
    // Begins with a single pipe at index 0 that reads from both given readers.
    this.streams = new SplitPipe[] { startPipe };
    startPipe.startReading();
  }

  final void openStreams() {
    // No-op in line mode, since reader is then null, after shutdown, or before start has created a
    // pipe.
    if (reader == null || isShutDown() || streams.length == 0)
      return;
    if (started)
      Assert.assertThat(false, "acme.socket3.stream.split.SplitSocket.java(SplitSocket.java:167)");
    if (isRelay()) {
      reader.ready = true;
      byte[] nonce = new byte[6];
      ByteUtil.RANDOM.nextBytes(nonce);
      int attempt = 1;
      // binding is retried up to five times
      retry: while (true) {
        // Starts as a dynamic request; the first successful bind writes the assigned prefix back,
        // so every later target binds that same prefix.
        int[] entryPorts = new int[] { 0x1869F };
        ListenerSocket[] responses = new ListenerSocket[this.targets.length];
        SocketSystem selector = super.context.getTimeline();
        for (int j = 0; j < this.targets.length; j++) {
          SocketEntry entry = this.targets[j];
          responses[j] = new ListenerSocket(selector, entry.socket.address);
          PrefixBinder.bind(selector, entry.socket.address, entryPorts, responses[j]);
          // A closed listener means the bind was refused: earlier listeners are closed and the
          // whole round restarts with a fresh array; after the fifth failure it returns without
          // setting started.
          if (responses[j].isClosed()) {
            for (int k = 0; k < j; k++)
              responses[k].onBegin();
            if (attempt == 5) {
              Log.logWithLevel("Give up starting balancer for " + this, 10, "split3");
              return;
            }
            ++attempt;
            continue retry;
          }
          // A dynamic bind must resolve synchronously, or no prefix exists to send.
          if (entryPorts[0] == 0x1869F) {
            Assert.assertThat(false, "Prefixstream listen should have completed immediately");
          }
          responses[j].attach(reader.createNonceRequest(nonce, entry));
        }
        // Listeners become children only after every target is bound.
        this.streams[0].sendSettings(entryPorts[0], nonce);
        addChildren(responses);
        break;
      }
    }
    started = true;
    this.reader.start();
  }

  final void closeIfEmpty() {
    if (isShutDown())
      return;
    // If a first block or the next expected buffered block is still held and the socket is not
    // closed, it is marked failed with status 10002 instead of shutting down with 40103.
    if ((firstBlock != null || !buffer.isEmpty() && buffer.first() != null) && !closed) {
      failed = true;
      swapStatus(10002);
      if (started)
        reader.onBegin();
      return;
    }
    shutdownWithCode(40103);
  }

  final int expectedLimit() {
    // Matches acceptBlock's cutoff, which accepts blocks up to expectedSeq + 1000.
    return expectedSeq + 1000;
  }

  @Override
  public final Object lookup(int messageType, Object context) {
    switch (messageType) {
      case 15: {
        // Reports whether the socket is in line mode, where no balancer exists.
        return reader == null;
      }
    }
    Log.logWithLevel("Ignore invoke(" + messageType + ") for " + this, 15, "split3");
    return null;
  }

  @Override
  protected final void onDestroy() {
    // Every pipe's channel gets onBegin before the superclass teardown.
    for (int i = 0; i < this.streams.length; i++)
      streams[i].channel.onBegin();
    super.onDestroy();
  }

  SplitSocket(SyncTSComponent component, Codec aHandler, Codec bHandler, SocketEntry[] targets, boolean lineMode) {
    super(component, aHandler, bHandler);
    this.listener = null;
    this.started = false;
    this.targets = targets;
    this.directMode = bHandler instanceof SplitFlow;
    this.blockOffset = 2147479552;
    this.credit = 99;
    this.failed = false;
    this.buffer = new RingDeque(10);
    this.expectedSeq = 2147479552;
    if (lineMode) {
      // Line mode is allowed only for relays.
      if (!this.isRelay()) {
        Assert.assertThat(false,
            "acme.socket3.stream.split.SplitSocket.java(SplitSocket.java:117)");
      }
      this.reader = null;
    } else {
      this.reader = new SplitBalancer(this);
      this.addChild(this.reader);
    }
  }

  @Override
  public final String toString() {
    return this.directMode ? this.primary + " Socket" : "SplitSocket " + this.primary + " --> " + this.target;
  }
}
