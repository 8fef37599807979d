/*
 * Runnable that, when run, builds a ShutdownFromMTEvent from the stored handler and task and hands
 * it to the executor callback, so the event is created only when the runnable executes.
 */
package app.operation;

import app.net.Callback;

public final class HandlerSubmitter implements Runnable
{
    private final Callback executor;
    private final SyncTSComponent handler;
    private final ShutdownOpenEvent task;
    
    HandlerSubmitter(Callback executor, SyncTSComponent handler, ShutdownOpenEvent task)
    {
        this.executor = executor;
        this.handler = handler;
        this.task = task;
    }
    
    @Override
    public final void run() {
        executor.accept(new ShutdownFromMTEvent(handler, task)); }
}
