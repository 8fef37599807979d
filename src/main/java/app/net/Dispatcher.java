/*
 * Declares a named dispatcher with a context that accepts runnables or callbacks.
 */
package app.net;

import app.operation.SyncTSComponent;

public interface Dispatcher {
   String getName();

   SyncTSComponent getContext();

   boolean register(Runnable task);

   void register(Callback callback);
}
