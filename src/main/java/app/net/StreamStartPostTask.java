package app.net;

/**
   Builds the next request of an HttpWriteChannel and sends it.
*/
public final class StreamStartPostTask implements Runnable {
  final HttpWriteChannel connection;

  StreamStartPostTask(HttpWriteChannel channel) {
    this.connection = channel;
  }

  public final void run() {
    // The request is built from the first header of on the transport's window, then sent with the
    // channel's write-done task as completion.
    HttpRequestHeader request = HttpWriteChannel.buildRequest(this.connection, HttpStreamSocket.windowOf(HttpWriteChannel.getTransport(this.connection)).getFirstHeader());
    HttpWriteChannel.sendRequest(this.connection, request, HttpWriteChannel.getWriteDoneTask(this.connection));
  }
}
