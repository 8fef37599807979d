package app.net;

public final class SessionConnectionShutdownLogger implements Runnable {
    final SessionConnection server;

    SessionConnectionShutdownLogger(SessionConnection server) {
        this.server = server;
    }

    @Override
    public final void run() {
        // Logs the server's shutdown status at priority 15.
        Log.logWithLevel("Shutdown with status " + server.statusText(),
                15, "pe.LkpPrx");
    }
}
