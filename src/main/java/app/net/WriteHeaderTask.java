/*
 * Runs when the header write operation ends. If it finished as final, the stream is marked
 * streaming, any pendingData is written to its transport, and onInterestChanged is called.
 * Otherwise a log line is written and the operation is handed to acceptSource.
 */
package app.net;

import app.operation.StreamOperation;

/**
 * Continues an HTTP/1.0 stream once its header has been written.
 */
public final class WriteHeaderTask implements Runnable {

  final Http10Stream owner;

  private final StreamOperation operation;

  WriteHeaderTask(Http10Stream stream, StreamOperation headerWrite) {
    owner = stream;
    operation = headerWrite;
  }

  @Override
  public final void run() {
    if (operation.isFinal()) {
      Log.logWithLevel("Wrote write header\n" + Http10Stream.getResponseHeaders(owner) + "\nto "
          + owner.getRemoteEnd(), 15, "http10sc");

      /* Now flush pending data. */
      Http10Stream.markStreaming(owner);

      if (owner.pendingData != null) {
        Http10Stream.getTransport(owner).write(owner.pendingData);
      }

      owner.onInterestChanged();
    } else {
      Log.logWithLevel("We shutdown " + owner + " because essential object " + operation
          + " shutdown with status " + operation.statusText(), 10, "http10sc");
      Http10Stream.acceptSource(owner, operation);
    }
  }

}
