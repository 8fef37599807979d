package app.net;

/**
 * A reliable packet protocol by name: codes its packet headers and makes the connection that
 * runs over them.
 */
public interface RequestFactory extends PacketHeaderCodec {

    String name();

    TransferControl newSession(EventHandler handler, String name, ModeFlags flags, short mode);
}
