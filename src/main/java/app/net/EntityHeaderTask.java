package app.net;

import app.operation.ShutdownReason;

public final class EntityHeaderTask implements Runnable {

  @Override
  public final void run() {
    // An unfinished header is logged and passed on as the shutdown reason.
    if (!HttpReadChannel2.getHeaderReader(this.owner).isFinal()) {
      Log.logWithLevel((Object) ("Reading entity header failed with status " + HttpReadChannel2.getHeaderReader(this.owner).statusText()), 10, "httpstream");
      HttpReadChannel2.finishChannel(this.owner, (ShutdownReason)HttpReadChannel2.getHeaderReader(this.owner));
      return;
    }
    // Ready: the active body starts and receiveFin is called. Body available: the body is
    // completed at once. Otherwise the header buffer is processed, the body is marked pending, and
    // a body already held by the connection is dispatched now.
    if (HttpReadChannel2.getHeaderReader(this.owner).isFinalFrame()) {
      HttpReadChannel2.detachFrom(this.owner, HttpReadChannel2.getActiveBody(this.owner));
      HttpReadChannel2.getActiveBody(this.owner).onBegin();
      HttpStream.receiveFin(HttpReadChannel2.getConnection(this.owner));
    } else if (HttpReadChannel2.getHeaderReader(this.owner).isMessage()) {
      HttpReadChannel2.finishBody(this.owner);
    } else {
      HttpReadChannel2.detachFrom(this.owner, HttpReadChannel2.getHeaderReader(this.owner));
      HttpReadChannel2.markBodyPending(this.owner);
      if (HttpReadChannel2.getConnection(this.owner).readHandler != null)
        HttpReadChannel2.subscribeBody(this.owner, HttpReadChannel2.getActiveBody(this.owner), HttpReadChannel2.getConnection(this.owner).readHandler);
    }
  }

  EntityHeaderTask(HttpReadChannel2 owner) {
    this.owner = owner;
  }
  
  final HttpReadChannel2 owner;
}
