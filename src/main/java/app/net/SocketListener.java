/*
 * Marker interface adding nothing to PacketSizer.
 */
package app.net;

public interface SocketListener extends PacketSizer {
}
