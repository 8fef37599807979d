/*
 * Finishes a pending outbound TCP connect. It first detaches the completion runnable from the
 * exchange. If `connect()` reports success, it clears this finisher as connect handler, starts the
 * connection in the SocketSystem and hands it to the exchange. A false result changes nothing. An
 * IOException aborts the exchange with status 40100 and the message, then shuts the connection
 * down.
 */
package app.net;

import java.io.IOException;

import app.operation.ShutdownReasons;

public final class ConnectFinisher
        implements Runnable {
    final TcpConnecter owner;
    private final Exchange handler;
    private final Runnable completion;

    ConnectFinisher(TcpConnecter owner,
            Exchange handler, Runnable completion) {
        this.owner = owner;
        this.handler = handler;
        this.completion = completion;
    }

    @Override
    public final void run() {
        this.handler.removeRunnable(this.completion);

        try {
            if (this.owner.connection.connect()) {
                this.owner.connection.clearConnectHandler(this);
                SocketSystem.start
                    (this.owner.connection);
                this.handler.onConnected
                    (this.owner.connection);
            }
        } catch (IOException e) {
            this.handler.abortWith(ShutdownReasons.forCodeWithText
                    (40100,
                     "finishConnect(): " + e.getMessage()));
            this.owner.connection.shutdown();
        }
    }
}
