package app.net;

import app.operation.SyncTSComponent;

public interface Dispatcher {
   String getName();

   SyncTSComponent getContext();

   boolean schedule(Runnable task);

   void setCallback(Callback callback);
}
