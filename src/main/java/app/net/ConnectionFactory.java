/*
 * Declares a named factory that builds a stream buffer from a controller, an id, mode flags and a
 * stream number.
 */
package app.net;

public interface ConnectionFactory extends PacketHeaderCodec {
   String name();

   StreamBuffer createConnection(EventHandler controller, String id, ModeFlags flags, short streamId);
}
