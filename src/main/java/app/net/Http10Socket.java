/*
 * Carries a byte stream over HTTP/1.0 through one Channel. Writes become POST requests built from
 * a single reused request header, with numbered paths for data and the fixed /FIN path from
 * buildFinRequest, and a flush sends an empty POST. The constructor starts a header poller on the
 * channel. Reads return nothing until markForwarding routes reads and read-handler registration
 * through to the channel. Other classes of the package reach the private state, including the sent
 * and received byte counters, through the static accessors.
 */
package app.net;

import app.core.ArrayUtil;
import app.core.DataReader;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;
import app.operation.ManagedChild;
import app.operation.ShutdownReason;
import app.operation.HeaderReadOperation;

/**
 * Stream socket tunnelled over HTTP/1.0.  Outgoing data is sent as
 * numbered POST requests; once forwarding is enabled, reads go
 * straight to the underlying channel.
 */
public final class Http10Socket extends AbstractHttpBody {
  /**
   * buildPostRequest and buildFinRequest share this one header, which is created on first use and
   * mutated on each build, so a returned header stays valid only until the next build.
   */
  private HttpRequestHeader request;
  protected boolean ready = false;
  /**
   * This is the path number for the next data POST. buildPostRequest uses it and then increments
   * it, so paths run /0, /1, /2; the FIN request leaves it unchanged.
   */
  private long sequence = 0L;
  private HeaderReadOperation poller = null;
  private long bytesSent = 0L;
  private long bytesReceived = 0L;
  private final Runnable onPollTask = new HeaderCheckTask(this);
  private final Runnable retryTask = new Http10PostTask(this);
  private boolean forwarding = false;
  /**
   * Stops onInterestChanged from scheduling closeTask again until clearCloseScheduled resets the
   * flag.
   */
  private boolean closeScheduled = false;
  private final Runnable closeTask = new LoopRunner(this);
  private final Http10Connector remote;
  private final Http10Connector local;
  private String label;
  private HttpAddress target;
  private Channel channel;
  public ProxyConnectInfo role;
  /** Data to write to the channel once the header has arrived; null when there is none. */
  DataReader pendingData;

  public Http10Socket(Http10Connector remoteConnector, HttpAddress target,
                      ProxyConnectInfo role, Channel c, String label) {
    super(c.getContext());
    this.remote = remoteConnector;
    Endpoint localEndpoint = c.getLocalEnd().rootMethod();
    // The local connector is built from the channel's local endpoint with the fixed path
    // /(client).
    HttpAddress service = new HttpAddress(localEndpoint, "/(client)",
                                          "http://" + localEndpoint.toString());
    this.local = new Http10Connector(service);
    this.label = label;
    this.target = target;
    this.channel = c;
    this.role = role;
    // A header read runs on the channel from construction on. onPollTask is attached before the
    // read starts, and the timeout of 10000 is set right after.
    this.poller = new HeaderReadOperation(c, false, true);
    addChild(this.poller);
    this.poller.addRunnable(this.onPollTask);
    this.poller.start();
    this.poller.scheduleTimeout(10000);
    addChild(c);
    runOrAddHook(new ShutdownLogger(this));
  }

  static HttpRequestHeader buildPostRequest(Http10Socket socket, byte[] data) {
    if (socket.request == null) {
      socket.request = new HttpRequestHeader();
      socket.request.setMethod("POST");
      socket.request.setHeader(HeaderName.cacheControl,
                                           "no-cache");
      socket.request.setVersion("HTTP/1.0");
    }
    socket.request.setFile("/" + socket.sequence++);
    // A null payload is sent as an empty body.
    socket.request.setBody(null == data ? ArrayUtil.EMPTY_BYTES : data);
    return socket.request;
  }

  static HeaderReadOperation getPoller(Http10Socket socket) {
    return socket.poller;
  }

  static void setTarget(Http10Socket socket, HttpAddress target) {
    socket.target = target;
  }

  static void setLabel(Http10Socket socket, String str) {
    socket.label = str;
  }

  static boolean closeWithCode(Http10Socket socket, int statusCode) {
    return socket.shutdownWithCode(statusCode);
  }

  static boolean routeRequest(Http10Socket socket, ShutdownReason reason) {
    return socket.takeOverFrom(reason);
  }

  static boolean handleResponse(Http10Socket socket, ManagedChild child) {
    return socket.addCheckedChild(child);
  }

  static boolean addHook(Http10Socket socket, Runnable hook) {
    return socket.runOrAddHook(hook);
  }

  static HttpAddress getTarget(Http10Socket socket) {
    return socket.target;
  }

  static String getLabel(Http10Socket socket) {
    return socket.label;
  }

  static void markForwarding(Http10Socket socket) {
    socket.forwarding = true;
  }

  static Channel getChannel(Http10Socket socket) {
    return socket.channel;
  }

  static Runnable getRetryTask(Http10Socket socket) {
    return socket.retryTask;
  }

  static void clearCloseScheduled(Http10Socket socket) {
    socket.closeScheduled = false;
  }

  static boolean isReady(Http10Socket socket) {
    return socket.ready;
  }

  static HttpRequestHeader buildFinRequest(Http10Socket socket) {
    if (socket.request == null) {
      socket.request = new HttpRequestHeader();
      socket.request.setMethod("POST");
      socket.request.setHeader(HeaderName.cacheControl,
                                           "no-cache");
      socket.request.setVersion("HTTP/1.0");
    }
    socket.request.setFile("/FIN");
    socket.request.setBody(ArrayUtil.EMPTY_BYTES);
    return socket.request;
  }

  static long getBytesReceived(Http10Socket socket) {
    return socket.bytesReceived;
  }

  static long getBytesSent(Http10Socket socket) {
    return socket.bytesSent;
  }

  public final int read(OctoBuffer ob, int limit) {
    int amount = 0;
    // A shut-down socket reports end of stream (-1). Before markForwarding, nothing is read from
    // the channel and 0 is returned.
    if (isShutDown()) {
      amount = -1;
    }
    else if (this.forwarding) {
      int i = this.channel.read(ob, limit);
      if (i > 0) {
        // Only positive counts are added; 0 and -1 from the channel are passed on unchanged.
        this.bytesReceived += (long) i;
      }
      amount = i;
    }
    return amount;
  }

  public final int writeWithLimit(DataReader ob, int limit) {
    int i = 0;
    if (limit < 0) {
      Assert.assertLogged(false,
                          "prirono.socket3.stream.http.Http10ClientStreamChannel.java(Http10ClientStreamChannel.java:181)");
    }
    if (!isShutDown()) {
      // While not ready, nothing is sent and 0 is returned. Each accepted write starts one
      // PostRequest of at most limit bytes and clears ready, so further writes return 0 until
      // ready is set again.
      if (this.ready) {
        try {
          i = Math.min(limit, ob.available());
          PostRequest post = new PostRequest(this, ob, i, false);
          this.ready = false;
          post.start();
          addChild(post);
          post.addRunnable(new ShutdownHandler(this, post));
          // Bytes are counted when the POST is started, not when it completes.
          this.bytesSent += (long) i;
        }
        catch (EndOfBufferException e) {
          Log.logWithLevel(e.getMessage(), 5,
                              "http10cc");
          // A buffer underrun while building the POST shuts the socket down with code 40025 and
          // reports 0 bytes written.
          shutdownWithCode(40025);
          i = 0;
        }
      }
    }
    else {
      i = 0;
    }
    return i;
  }

  public final Object handleControl(int i, Object obj) {
    return this.channel.handleControl(i, obj);
  }

  public final void setReadHandler(Stoppable handler) {
    // Once forwarding, the handler is also placed on the channel; the base class records it in
    // every case.
    if (this.forwarding) {
      this.channel.setReadHandler(handler);
    }
    super.setReadHandler(handler);
  }

  public final void clearReadHandler(Stoppable handler) {
    if (this.forwarding) {
      this.channel.clearReadHandler(handler);
    }
    super.clearReadHandler(handler);
  }

  protected final void onFlush() {
    try {
      // A flush is an empty POST whose last argument is true, unlike data POSTs. A buffer underrun
      // here is only logged.
      PostRequest post = new PostRequest(this, DataReader.EMPTY, 0, true);
      post.start();
      addChild(post);
      post.addRunnable(new CompletionTask(this, post));
    }
    catch (EndOfBufferException e) {
      Log.logWithLevel(e.getMessage(), 5,
                          "http10cc");
    }
  }

  public final Transport getRemoteEnd() {
    return this.remote;
  }

  public final int available() {
    // Fixed value, independent of the channel and of any buffered data.
    return 32768;
  }

  protected final void onInterestChanged() {
    if (!this.closeScheduled) {
      getContext().scheduleDirect(this.closeTask);
      this.closeScheduled = true;
    }
  }

  public final Transport getLocalEnd() {
    return this.local;
  }

  public final String toString() {
    return "HTTP 1.0 stream socket " + this.local + " <-> " + this.remote;
  }
}
