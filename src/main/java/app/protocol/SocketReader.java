/*
 * When stopped, reads whatever the socket has into the session's buffer and handles each complete
 * null-terminated XML document in it. Each document is parsed, logged if the session accepts it,
 * and routed to the session's listener. End of stream and bad input are reported through
 * BufferedSocketSession.checkBuffer with a code.
 */
package app.protocol;

import app.core.ChainedException;
import app.core.EndOfBufferException;
import app.net.Log;
import app.net.Stoppable;
import app.xml.XmlElement;
import app.xml.XmlParser;

public final class SocketReader implements Stoppable {

    SocketReader(BufferedSocketSession bufferedSocketSession) {
        session = bufferedSocketSession;
    }

    @Override
    public final void stop() {
        int availableBytes = session.socket.read(BufferedSocketSession.bufferOf(session));
        // A read of -1 means end of stream and reports code 40103; a read of 0 returns without
        // touching the buffer.
        if(availableBytes == -1) {
            Log.logWithLevel("Got eof when reading from socket", 15, BufferedSocketSession.nameOf(session));
            BufferedSocketSession.checkBuffer(session, 40103);
            return;
        }
        String xml;
        if(availableBytes != 0) {
            do {
                if(BufferedSocketSession.bufferOf(session).isEmpty())
                    break;
                try {
                    xml = BufferedSocketSession.bufferOf(session).readNullTerminated();
                } catch(EndOfBufferException endofbufferexception) {
                    // A missing terminator means the document is incomplete, so reading stops
                    // until more bytes arrive. The exception is when over 0x100000 (1048576) bytes
                    // are waiting, which is reported with code 40029.
                    if(BufferedSocketSession.bufferOf(session).available() > 0x100000) {
                        Log.logWithLevel("Xml document too large: " + BufferedSocketSession.bufferOf(session).available(), 10, BufferedSocketSession.nameOf(session));
                        BufferedSocketSession.checkBuffer(session, 40029);
                    }
                    return;
                }
                XmlElement xmlelement;
                try {
                    xmlelement = XmlParser.parse(xml);
                } catch(ChainedException chainedexception) {
                    Log.logWithLevel("When parsing " + xml + " from socket: " + chainedexception, 15, BufferedSocketSession.nameOf(session));
                    // A document that fails to parse stops processing of the rest of the buffer
                    // and reports code 40029.
                    BufferedSocketSession.checkBuffer(session, 40029);
                    return;
                }
                // The raw text is logged only when the session's accept returns true; the element
                // is routed either way.
                if(session.accept(xml, xmlelement))
                    Log.logWithLevel("We received on socket:\n" + xml, 15, BufferedSocketSession.nameOf(session));
                BufferedSocketSession.listenerOf(session).route(xmlelement);
            } while(true);
            return;
        }
    }

    final BufferedSocketSession session;
}
