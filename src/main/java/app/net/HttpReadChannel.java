/*
 * Read side of an HTTP/1.1 stream socket: it pulls data by issuing successive requests for
 * /read/1, /read/2 and so on to the owner's remote address. The current body reader is exposed
 * through read and the listener methods. onStart issues the first request and requestNext issues
 * each later one. The four task objects are created once and reused for every request, with the
 * static accessors giving them the request, response, reader and owner. failRead ends the channel
 * with code 40104.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ManagedChild;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownReason;

public final class HttpReadChannel extends SchedulingShutdown
{
  final HttpStreamSocket owner;
  private int requestCount = 0;
  private StreamBase request;
  private StreamHeaderReader response;
  private LengthBoundStream reader;
  private final Runnable startTask = new FrameHeaderReadTask(this);

  private final Runnable readTask = new EntityHeaderReader(this);
  private final Runnable closeTask = new ReadCompletionTask(this);
  private final Runnable errorTask = new ReadFailureTask(this);

  public HttpReadChannel(HttpStreamSocket own)
  {
    super(own.context);
    this.owner = own;
  }

  static StreamBase getRequest(HttpReadChannel channel)
  {
    return channel.request;
  }

  static void setResponse(HttpReadChannel channel, StreamHeaderReader response)
  {
    channel.response = response;
  }

  static void setReader(HttpReadChannel channel, LengthBoundStream reader)
  {
    channel.reader = reader;
  }

  static boolean acceptPayload(HttpReadChannel channel, ShutdownReason other)
  {
    return channel.takeOverFrom(other);
  }

  static boolean acceptCallback(HttpReadChannel channel, ManagedChild child)
  {
    return channel.addCheckedChild(child);
  }

  static StreamHeaderReader getResponse(HttpReadChannel channel)
  {
    return channel.response;
  }

  static Runnable getReadTask(HttpReadChannel channel)
  {
    return channel.readTask;
  }

  static Runnable getErrorTask(HttpReadChannel channel)
  {
    return channel.errorTask;
  }

  static LengthBoundStream getReader(HttpReadChannel channel)
  {
    return channel.reader;
  }

  static Runnable getCloseTask(HttpReadChannel channel)
  {
    return channel.closeTask;
  }

  private void issueRequest() {
    // New requests go out only while isShutDown() is false.
    if (!isShutDown()) {
      HttpRequestHeader header = new HttpRequestHeader();
      header.setVersion("HTTP/1.1");
      header.setHeader(HeaderName.cacheControl, "no-cache");
      // The Host header uses the remote host name, falling back to the root method's string form
      // when no name is set.
      header.setHeader(HeaderName.host, HttpStreamSocket.remoteAddressOf(this.owner).hostName != null ? HttpStreamSocket.remoteAddressOf(this.owner).hostName : HttpStreamSocket.remoteAddressOf(this.owner).owner.rootMethod().toString());

      // Pre-increment numbers requests from 1, so the first request is /read/1.
      header.setFile("/read/" + ++this.requestCount);
      this.request = HttpStreamSocket.remoteAddressOf(this.owner).openStream(this.context, header);
      // Each request gets a 30000 ms timeout and the shared error task as a runnable, and becomes
      // a checked child of this channel before it starts.
      this.request.scheduleTimeout(30000);
      this.request.addRunnable(this.errorTask);
      addCheckedChild(this.request);
      // The completion handler is set before start so it is present for the whole request.
      this.request.completion = new HttpResponseHandler(this, this.startTask);
      this.request.start();
    }
  }

  static void requestNext(HttpReadChannel channel)
  {
    channel.issueRequest();
  }

  static boolean failRead(HttpReadChannel channel)
  {
    return channel.shutdownWithCode(40104);
  }

  static HttpStreamSocket getOwner(HttpReadChannel channel)
  {
    return channel.owner;
  }

  protected final void onStart()
  {
    issueRequest();
  }

  /**
   * Returns -1 when isShutDown() is true, 0 while no usable reader exists, else the reader's result;
   * a positive maxLength marks data as sent on the owner.
   */
  public final int read(OctoBuffer data, int maxLength) {
    int result;
    if (isShutDown()) {
      result = -1;
    } else {
      if (maxLength > 0) {
        // readJustified is set on any positive request, even when no reader is ready and 0 is
        // returned.
        this.owner.readJustified = true;
      }
      result = (this.reader != null) && (!this.reader.isShutDown()) ? this.reader.read(data, maxLength) : 0;
    }
    return result;
  }

  public final void attachListener(Stoppable sink)
  {
    // Without a current reader the sink is not registered anywhere.
    if (this.reader != null)
      this.reader.setReadHandler(sink);
  }

  public final void detachListener(Stoppable sink)
  {
    if (this.reader != null)
      this.reader.clearReadHandler(sink);
  }

  public final String toString()
  {
    return "HTTP/1.1 read channel " + this.owner.getLocalEnd() + " <-> " + this.owner.getRemoteEnd();
  }
}
