/*
 * Clears the stream's flush-scheduled mark, then calls dispatchReady repeatedly while a read
 * handler is set.
 */
package app.net;

public final class StreamDrainTask implements Runnable {
    final Http10Stream owner;
    StreamDrainTask(Http10Stream owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        Http10Stream.clearFlushScheduled(this.owner);
        while(this.owner.readHandler!=null) {
            // A shut-down stream is dispatched regardless of the result and stops only when
            // readHandler becomes null; a live one also stops when dispatchReady returns false.
            if(this.owner.isShutDown()) {
                this.owner.dispatchReady(true, false);
            } else if(!this.owner.dispatchReady(Http10Stream.hasPendingInput(this.owner), false)) {
                break;
            }
        }
    }
}
