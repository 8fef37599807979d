/*
 * Logs at level 0xF that an Http10Stream has shut down, with the byte counters read from the
 * stream when the task runs.
 */
package app.net;

/** Logger for <tt>Http10Stream</tt> shutdown.
  */
public final class Http10ShutdownLogger implements Runnable {
    final Http10Stream stream;

    Http10ShutdownLogger(Http10Stream http10Stream) {
        stream = http10Stream;
    }

    public final void run() {
        Log.logWithLevel("" + stream + " shutdown. Bytes read: " + Http10Stream.getOutboundBytes(stream) + ", bytes written: " + Http10Stream.getInboundBytes(stream), 0xF, "http10sc");
    }
}
