/*
 * Moves a connection component onto an expected context and hands the outcome to the callback. If
 * the component's source already has that context and is still running, the source is reused.
 * Otherwise a new component is built on the expected context from the same state.
 */
package app.net;

import app.operation.SyncTSComponent;

public final class ConnectionMoveTask implements Runnable {
        final ConnectionComponent owner;
    private final SyncTSComponent expected;
    private final ResultListener callback;

         ConnectionMoveTask(ConnectionComponent exc3, SyncTSComponent nh1, ResultListener callback) {
            this.owner = exc3;
             this.expected = nh1;
             this.callback = callback;
         }

    @Override
         final public void run() {
                // Both conditions must hold to reuse the source: the same context instance,
                // compared by identity, and a source that is still running.
                if (this.expected == ConnectionComponent.getState(owner).source.getContext()
                    && ConnectionComponent.getState(owner).source.isStillRunning())
                {
                    ConnectionComponent.getState(owner).wakeup.cancelled = true;
                    ConnectionComponent.getState(owner).stateWatcher.cancelled = true;
                    ConnectionMover.detach(ConnectionComponent.getState(owner));
                    this.callback.deliver(ConnectionComponent.getState(owner).source);
                } else {
                        //Build a new component on the expected context.
                        final ConnectionComponent stateChain = new ConnectionComponent(this.expected, owner.getSecondary(), owner.getPrimary(), ConnectionComponent.getState(owner), (byte) 0);
                        // The new component's primary action runs before the callback sees it.
                        stateChain.primaryAction.run();
                        this.callback.deliver(stateChain);
                }
            }

 }
