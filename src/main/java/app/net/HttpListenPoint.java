/*
 * Managed socket type adding one operation, handle, which takes a TransportHandler.
 */
package app.net;

public interface HttpListenPoint extends ManagedSocket {
   void handle(TransportHandler handler);
}
