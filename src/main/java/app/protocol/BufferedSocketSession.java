package app.protocol;

import app.core.OctoBuffer;
import app.net.Channel;
import app.net.Log;
import app.operation.Operation;
import app.operation.SyncTSComponent;
import app.xml.XmlElement;
import app.xml.XmlNode;

/**
 * An XML socket: each message is one XML document followed by a null byte. Received documents go
 * to the listener (SocketReader reads them); sent elements are queued and written as the channel
 * takes them (SocketWriter). End of stream ends the session with 40103, a bad or oversized
 * document with 40029. Ending the session shuts the channel down.
 */
public class BufferedSocketSession extends Operation {

    public BufferedSocketSession(SyncTSComponent context, OctoBuffer buffer, Channel channel, String name) {
        super(context);
        this.buffer = buffer;
        socket = channel;
        this.name = name;
        reader = new SocketReader(this);
        writer = new SocketWriter(this);
        addRunnable(new SocketCloseTask(this));
    }

    static OctoBuffer bufferOf(BufferedSocketSession session) {
        return session.buffer;
    }

    static String nameOf(BufferedSocketSession session) {
        return session.name;
    }

    static Router listenerOf(BufferedSocketSession session) {
        return session.listener;
    }

    /**
     * Ends the session with the code; called when the input cannot be used.
     */
    static void checkBuffer(BufferedSocketSession session, int code) {
        session.shutdownWithCode(code);
    }

    static void flush(BufferedSocketSession session) {
        session.writeOut();
    }

    static void close(BufferedSocketSession session) {
        session.socket.clearReadHandler(session.reader);
        session.socket.clearWriteHandler(session.writer);
        session.socket.onBegin();
    }

    /**
     * The listener gets every document received on the socket.
     */
    public final void setListener(Router router) {
        listener = router;
    }

    /**
     * Called with the raw text and the parsed document before it is routed; returning true logs
     * the text.
     */
    public boolean accept(String xml, XmlNode node) {
        return false;
    }

    /**
     * Queues the element as a null-terminated document and writes what the channel takes now.
     */
    public final void send(XmlElement xmlelement) {
        if(isShutDown()) {
            Log.logWithLevel("Socket is closed; not sending " + xmlelement.toXml(), 15, name);
            return;
        }
        out.writeCString(xmlelement.toXml());
        writeOut();
    }

    private void writeOut() {
        if(isShutDown())
            return;
        if(hasOutput() && socket.write(out) < 0) {
            Log.logWithLevel("Could not write to socket", 15, name);
            shutdownWithCode(40103);
            return;
        }
        // What the channel did not take is written when it becomes writable.
        if(hasOutput())
            socket.setWriteHandler(writer);
        else
            socket.clearWriteHandler(writer);
    }

    final boolean hasOutput() {
        // isEmpty() is true when the buffer is empty.
        return !out.isEmpty();
    }

    @Override
    protected void onOperationStart() {
        socket.setReadHandler(reader);
        if(hasOutput())
            writeOut();
    }

    @Override
    public String toString() {
        return name + " on " + socket;
    }

    final Channel socket;
    private final OctoBuffer buffer;
    private final OctoBuffer out = new OctoBuffer();
    private final String name;
    private final SocketReader reader;
    private final SocketWriter writer;
    private Router listener;
}
