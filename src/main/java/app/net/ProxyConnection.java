/*
 * A shutdown-aware, stoppable connection that sends and receives packets, toggles activity with a
 * code and exposes its endpoint.
 */
package app.net;

import app.operation.ShutdownTarget;
import java.io.IOException;

public interface ProxyConnection extends ShutdownTarget, StoppableResource {
   void sendPacket(OutboundPacket packet) throws IOException;

   void setActive(boolean active, int code);

   Endpoint getChannel();

   void receivePacket(OutboundPacket packet) throws IOException;

   void close();
}
