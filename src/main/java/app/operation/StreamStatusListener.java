/*
 * Resumes the pump on each writable event. A shutdown result finishes the stream; a changed status
 * other than 10000 detaches this listener and runs onComplete if set; an unchanged status does
 * nothing.
 */
package app.operation;

import app.net.WriteHandler;

public final class StreamStatusListener implements WriteHandler {
  final StreamOperation owner;

  StreamStatusListener(StreamOperation owner) {
    this.owner = owner;
  }

  @Override
  public final void onWritable() {
    int i = this.owner.readAvailable();
    if (StatusCodes.isShutdownCode(i)) {
      StreamOperation.finishWith(this.owner, i);
    } else if (i != StreamOperation.getStatus(this.owner)) {
      StreamOperation.swapStatusOf(this.owner, i);
      if (i != 10000) {
        this.owner.detachStatusListener(StreamOperation.getSourceOf(this.owner), this);
        if (this.owner.onComplete != null)
          this.owner.onComplete.run(); 
      } 
    } 
  }
}
