package app.protocol;

/**
 * Shutdown task of a BufferedSocketSession: removes its handlers from the channel and shuts the
 * channel down.
 */
public final class SocketCloseTask implements Runnable {

    SocketCloseTask(BufferedSocketSession bufferedSocketSession) {
        session = bufferedSocketSession;
    }

    @Override
    public final void run() {
        BufferedSocketSession.close(session);
    }

    final BufferedSocketSession session;
}
