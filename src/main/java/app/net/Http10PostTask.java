/*
 * Starts an empty post request for an HTTP/1.0 socket, passes it to the socket's response
 * handling, and queues a connection check to run on it. If the buffer runs out of data, this is
 * logged and the socket is closed with code 40025.
 */
package app.net;

import app.core.DataReader;
import app.core.EndOfBufferException;

public final class Http10PostTask implements Runnable {

   Http10PostTask(Http10Socket http10Socket) {
      this.owner = http10Socket;
   }

   final Http10Socket owner;

   public final void run() {
      try {
         PostRequest request = new PostRequest(this.owner, DataReader.EMPTY, 0, false);
         request.start();
         Http10Socket.handleResponse(this.owner, request);
         request.addRunnable(new ConnectionCheckTask(this, request));
      } catch (EndOfBufferException exc) {
         Log.logWithLevel(exc.getMessage(), 5, "http10cc");
         Http10Socket.closeWithCode(this.owner, 40025);
      }

   }
}
