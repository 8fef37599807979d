/*
 * Runs after the entity header of an HttpServerReadChannel has been read and picks one outcome
 * from the header reader's state: fail the channel, finish at a final frame, finish the body of a
 * message, or detach the reader and subscribe the active body.
 */
package app.net;

import app.operation.ShutdownReason;

public final class EntityHeaderTask implements Runnable {

  @Override
  public final void run() {
    // An unfinished read logs its status at level 10 and ends the channel with the reader itself
    // as the shutdown reason.
    if (!HttpServerReadChannel.getHeaderReader(this.owner).isFinal()) {
      Log.logWithLevel("Reading entity header failed with status " + HttpServerReadChannel.getHeaderReader(this.owner).statusText(), 10, "httpstream");
      HttpServerReadChannel.finishChannel(this.owner, (ShutdownReason)HttpServerReadChannel.getHeaderReader(this.owner));
      return;
    }
    if (HttpServerReadChannel.getHeaderReader(this.owner).isFinalFrame()) {
      // At a final frame the active body is detached and told to begin, and the connection
      // receives FIN.
      HttpServerReadChannel.detachFrom(this.owner, HttpServerReadChannel.getActiveBody(this.owner));
      HttpServerReadChannel.getActiveBody(this.owner).onBegin();
      HttpStream.receiveFin(HttpServerReadChannel.getConnection(this.owner));
    } else if (HttpServerReadChannel.getHeaderReader(this.owner).isMessage()) {
      HttpServerReadChannel.finishBody(this.owner);
    } else {
      HttpServerReadChannel.detachFrom(this.owner, HttpServerReadChannel.getHeaderReader(this.owner));
      // Otherwise the body is marked pending and subscribed only if the connection already has a
      // read handler.
      HttpServerReadChannel.markBodyPending(this.owner);
      if (HttpServerReadChannel.getConnection(this.owner).readHandler != null)
        HttpServerReadChannel.subscribeBody(this.owner, HttpServerReadChannel.getActiveBody(this.owner), HttpServerReadChannel.getConnection(this.owner).readHandler);
    }
  }

  EntityHeaderTask(HttpServerReadChannel owner) {
    this.owner = owner;
  }
  
  final HttpServerReadChannel owner;
}
