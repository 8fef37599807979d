package app.net;

import app.operation.ShutdownReason;

public final class EntityHeaderTask implements Runnable {

  @Override
  public final void run() {
    // An unfinished header is logged and passed on as the shutdown reason.
    if (!HttpReadChannel2.getParsedHeader(this.owner).isFinished()) {
      Log.logWithLevel((Object) ("Reading entity header failed with status " + HttpReadChannel2.getParsedHeader(this.owner).statusText()), 10, "httpstream");
      HttpReadChannel2.processFrame(this.owner, (ShutdownReason)HttpReadChannel2.getParsedHeader(this.owner));
      return;
    }
    // Ready: the active body starts and receiveFin is called. Body available: the body is
    // completed at once. Otherwise the header buffer is processed, the body is marked pending, and
    // a body already held by the connection is dispatched now.
    if (HttpReadChannel2.getParsedHeader(this.owner).isReady()) {
      HttpReadChannel2.processEvent(this.owner, HttpReadChannel2.getActiveBody(this.owner));
      HttpReadChannel2.getActiveBody(this.owner).onBegin();
      HttpStream.receiveFin(HttpReadChannel2.getConnection(this.owner));
    } else if (HttpReadChannel2.getParsedHeader(this.owner).isBodyAvailable()) {
      HttpReadChannel2.completeBodyStatic(this.owner);
    } else {
      HttpReadChannel2.processEvent(this.owner, HttpReadChannel2.getParsedHeader(this.owner).getBufferField());
      HttpReadChannel2.markBodyPending(this.owner);
      if (HttpReadChannel2.getConnection(this.owner).pendingBody != null)
        HttpReadChannel2.dispatchBody(this.owner, HttpReadChannel2.getActiveBody(this.owner), HttpReadChannel2.getConnection(this.owner).pendingBody);
    }
  }

  EntityHeaderTask(HttpReadChannel2 owner) {
    this.owner = owner;
  }
  
  final HttpReadChannel2 owner;
}
