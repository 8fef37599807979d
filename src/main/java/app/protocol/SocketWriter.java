package app.protocol;

import app.net.WriteHandler;

/**
 * Writes the queued output of the session whenever its channel becomes writable; the session
 * removes it once everything is written.
 */
public final class SocketWriter implements WriteHandler {

    SocketWriter(BufferedSocketSession bufferedSocketSession) {
        session = bufferedSocketSession;
    }

    @Override
    public final void onWritable() {
        BufferedSocketSession.flush(session);
    }

    final BufferedSocketSession session;
}
