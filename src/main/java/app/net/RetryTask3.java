package app.net;

import app.operation.SyncTSComponent;

public final class RetryTask3 implements Runnable {
        final ConnectionComponent owner;
    private final SyncTSComponent expected;
    private final ResultListener callback;

         RetryTask3(ConnectionComponent exc3, SyncTSComponent nh1, ResultListener callback) {
            this.owner = exc3;
             this.expected = nh1;
             this.callback = callback;
         }

    @Override
         final public void run() {
                // The existing context is reused only if it still matches the expected context and
                // its secondary action is connected.
                if (this.expected == ConnectionComponent.getState(owner).context.getContext()
                    && ConnectionComponent.getState(owner).secondaryAction.isConnected())
                {
                    // Both flags are cleared and the state is detached before the context is
                    // delivered.
                    ConnectionComponent.getState(owner).pendingCount.setFlag(ConnectionComponent.getState(owner).context, false);
                    ConnectionComponent.getState(owner).lifecycle.setFlag(ConnectionComponent.getState(owner).context, false);
                    ConnectionMover.detach(ConnectionComponent.getState(owner));
                    this.callback.deliver(ConnectionComponent.getState(owner).context);
                } else {
                        //Build a new component on the expected context.
                        final ConnectionComponent stateChain = new ConnectionComponent(this.expected, owner.role, owner.options, ConnectionComponent.getState(owner), (byte) 0);
                        // The primary action runs before the callback receives the new component.
                        // Either branch delivers exactly once per run.
                        stateChain.primaryAction.run();
                        this.callback.deliver(stateChain);
                }
            }

 }
