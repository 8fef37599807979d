package app.net;

public interface StreamListener2 extends ManagedSocket {
   /**
    * This is the only method the interface adds to ManagedSocket.
    */
   void handle(TransportHandler handler);
}
