/*
 * Sends one framed packet carrying this component's id over TCP. It uses either a Channel handed
 * in or a direct connection it opens to a target endpoint. onStart picks the path: with a socket
 * it calls sendData at once; otherwise it connects and passes the connect Exchange to chainAfter
 * with StartupTask and DelayedCloser. sendData chains the stream write with sendTask. Debug
 * logging depends on ProxyExamination's debug mode.
 */
package app.net;

import app.core.BaseCodec;
import app.core.OctoBuffer;
import app.operation.Completable;
import app.operation.ManagedChild;
import app.operation.SchedulingShutdown;
import app.operation.StreamOperation;
import app.xml.XmlElement;

/**
   Sends a fixed hello packet followed by the component description
   over a plain TCP connection.
 */
public final class PlainTcpSender extends SchedulingShutdown
    implements ConnectionHandle {
  public final static byte[] helloPayload = BaseCodec.toBytes("Hello wo####");
  private XmlElement session;
  /**
   * Put in front of every debug log line; empty by default.
   */
  String prefix = "";

  private final Runnable sendTask = new ReceiveDataTask(this);

  private Channel socket;

  private final Endpoint target;

  /**
   * True only for the constructor that takes a target endpoint.
   */
  private final boolean proxied;

  PlainTcpSender(final Channel s) {
    super(s.getContext());
    this.socket = s;
    addChild(s);
    // Wraps an already connected channel, which becomes a child of this operation; there is no
    // target.
    this.target = null;
    this.proxied = false;
  }

  PlainTcpSender(TcpExamOperation target, Endpoint eAddress) {
    super(target.getContext());
    if (eAddress==null) {
      Assert.assertThat(false,"prirono.proxy3.examclient.TestPureTcp.java(TestPureTcp.java:77)");
    }
    // The socket stays null here, so onStart first opens a direct connection to this endpoint.
    this.target=eAddress;
    this.proxied=true;
    if (ProxyExamination.isDebugMode())
    {
      addRunnable(new TcpSenderDebugLogger(this));
    }
  }

  static Endpoint getTarget(PlainTcpSender PlainTcpSender) {
    return PlainTcpSender.target;
  }

  static void sendWith(PlainTcpSender PlainTcpSender, Completable outcome,
      Runnable task) {
    PlainTcpSender.chain(outcome, task);
  }

  static void setOutput(PlainTcpSender PlainTcpSender, XmlElement element) {
    PlainTcpSender.session = element;
  }

  static void setSocket(PlainTcpSender PlainTcpSender, Channel channel) {
    PlainTcpSender.socket = channel;
  }

  static void logMessage(PlainTcpSender PlainTcpSender, String s) {
    PlainTcpSender.log(s);
  }

  static boolean closeWithCode(PlainTcpSender PlainTcpSender, int i) {
    return PlainTcpSender.shutdownWithCode(i);
  }

  static boolean handleReply(PlainTcpSender PlainTcpSender, ManagedChild xi) {
    return PlainTcpSender.addCheckedChild(xi);
  }

  static Channel getSocket(PlainTcpSender PlainTcpSender) {
    return PlainTcpSender.socket;
  }

  static boolean isProxied(PlainTcpSender PlainTcpSender) {
    return PlainTcpSender.proxied;
  }

  static void sendHello(final PlainTcpSender ch) {
    ch.sendData();
  }

  static boolean isDebug() {
    return ProxyExamination.isDebugMode();
  }

  private void sendData() {
    String ucpSignature = context.getComponent().getId();
    if (ProxyExamination.isDebugMode()) {
      log("sendData(), " + this.target);
    }
    OctoBuffer pkt = new OctoBuffer();
    pkt.writeShort(42);
    // Only the first length-minus-five bytes of helloPayload are copied.
    for (int i = 0; i < PlainTcpSender.helloPayload.length - 5; i++) {
      pkt.write(PlainTcpSender.helloPayload[i]);
    }
    // Four bytes are reserved at mark and filled in last with a length; the -92 byte follows them.
    long mark = pkt.appendSpace(4);
    pkt.write(-92);
    pkt.writeUtf8(ucpSignature);
    // The length leaves out the four reserved bytes and the marker byte. With mark m, content
    // starts at m+5, so content ending at offset m+17 is stored as 12.
    pkt.writeIntAt(mark,(int)(pkt.endOffset()-(5+mark)));
    this.chain(new StreamOperation(this.socket, pkt),
        this.sendTask);
  }

  private void log(String s) {
    if (ProxyExamination.isDebugMode()) {
      Log.logWithLevel(this.prefix + s,
          15, "pe.TsPTCP");
    }
  }

  /**
   * Sends right away on an existing socket, otherwise connects to the
   * target first.
   */
  protected final void onStart() {
    if (this.socket != null) {
      sendData();
      return;
    }
    TcpAddress nodeAddress = new TcpAddress(this.target);
    // Connects with ProxyConnectInfo.DIRECT on the operation's timeline.
    Exchange service = nodeAddress.connect(context.getTimeline(),
        ProxyConnectInfo.DIRECT);
    chainAfter(service, new StartupTask(this, service), new DelayedCloser(this));
  }

  /**
   * Fixed answers: always alive, never ready.
   */
  public final boolean isAlive() {
    return true;
  }

  public final boolean isReady() {
    return false;
  }

  public final XmlElement getSession() {
    return this.session;
  }
}
