/*
 * Requests the time over UDP. The constructor creates a DatagramConnection from the route and adds
 * it as a child. onStart registers a UdpConnectCheck, and startSession takes the datagram socket,
 * makes this its listener and runs the request task. Each reply must carry the expected magic and
 * a valid nonce offset. The matching recent value, two longs from the reply and the receive
 * timestamp then go to recordTimeSample. onDestroy cancels the request task.
 */
package app.net;

import app.core.ByteUtil;
import app.core.EndOfBufferException;
import app.core.LongArrayList;
import app.core.OctoBuffer;
import app.operation.Outcome;
import app.operation.ShutdownReason;

/**
 * Makes a UDP socket and requests the time over it.
 */
public final class UdpSocket extends TimeServerAttempt implements CallbackTarget {
  private final AbstractRoute factory;

  /**
   * Drawn at random once per instance; replies encode their offset relative to it.
   */
  private final int nonce = ByteUtil.RANDOM.nextInt();
  // values looked up by the nonce offset of a reply
  private final LongArrayList recentNonces = new LongArrayList(5);
  private final Runnable retryTask = new UdpTimeRequestTask(this);
  private final DatagramConnection socketMonitor;
  private DatagramSocketBase session;

  UdpSocket(final TimeGetter tsCs, final AbstractRoute factory, final ProxyConnectInfo info) {
    super(tsCs, factory);
    this.socketMonitor = factory.createStream(this.context.getTimeline(), info);
    addCheckedChild(this.socketMonitor);
    this.factory = factory;
  }

  @Override
  protected final void onStart() {
    this.socketMonitor.addRunnable(new UdpConnectCheck(this));
  }

  @Override
  public final void onResult(final ReceivedDatagram r1) {
    final long timestamp = r1.getTimestamp();
    final OctoBuffer databuf = r1.getBuffer();
    try {
      final int magic = databuf.readInt();
      // The first big-endian int must equal this fixed value, or the datagram is dropped.
      if (magic != -1056149483) {
        Log.logWithLevel("Discarding UDP with wrong magic", 15, "TimeGetter");
        return;
      }
      // The offset is the second int XORed with the constant, minus the nonce, using wrapping int
      // arithmetic. A result of 2 selects recentNonces entry 2; negative values and values past
      // the list size are dropped.
      final int nonce2 = (databuf.readInt() ^ 0xc70c10c) - this.nonce;
      if (nonce2 < 0 || nonce2 >= this.recentNonces.size()) {
        Log.logWithLevel("Discarding UDP with wrong nonce", 15, "TimeGetter");
        return;
      }
      recordTimeSample(this.recentNonces.get(nonce2), databuf.readLong(), databuf.readLong(), timestamp);
    } catch (final EndOfBufferException e) {
      Log.logWithLevel("Discarding too short UDP", 15, "TimeGetter");
    }
  }

  @Override
  protected final void onDestroy() {
    this.context.cancelTask(this.retryTask);
    super.onDestroy();
  }

  static Outcome getOrCreateStopReason(final UdpSocket val) {
    return val.getOrCreateStopReason();
  }


  /**
   * The session must be set and listening before retryTask runs, so replies to the first request
   * reach onResult.
   */
  static void startSession(final UdpSocket val) {
    val.session = val.socketMonitor.getDatagram();
    val.addCheckedChild(val.session);
    val.session.setListener(val);
    val.retryTask.run();
  }


  static AbstractRoute getFactory(final UdpSocket val) {
    return val.factory;
  }

  static DatagramSocketBase getSession(final UdpSocket val) {
    return val.session;
  }


  static int getNonce(final UdpSocket val) {
    return val.nonce;
  }

  static LongArrayList getNonceWindow(final UdpSocket val) {
    return val.recentNonces;
  }

  static DatagramConnection getMonitor(final UdpSocket val) {
    return val.socketMonitor;
  }


  static boolean tryDispatch(final UdpSocket val, final ShutdownReason r, final String src) {
    return val.takeOverWithLabel(r, src);
  }


  static void scheduleRun(final UdpSocket val, final long ms, final Runnable r) {
    val.scheduleDelayed(ms, r);
  }

}
