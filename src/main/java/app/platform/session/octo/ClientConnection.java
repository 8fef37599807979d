/*
 * Handles one accepted connection from the native client on the loopback port, run as an operation
 * that owns the socket channel. On start it builds an XmlExchange and a BufferedSocketSession,
 * links them as each other's listener and starts both. It then queues, on the channel, a runner
 * that begins the exchange, and installs a resolver that picks the session for the type the client
 * asks for. The static accessors let the session classes in this package read the status listener,
 * callback, queue and network source, and the started flag that DalvikSession sets when the client
 * asks for network events.
 */
package app.platform.session.octo;

import app.net.Channel;
import app.net.StatusListener;
import app.core.CallbackQueue;
import app.core.OctoBuffer;
import app.operation.Operation;
import app.operation.SyncTSComponent;
import app.platform.session.SessionCallback;
import app.protocol.BufferedSocketSession;
import app.protocol.XmlExchange;

/**
 * Represents a session with a local socket
 */

public final class ClientConnection extends Operation {
    private CallbackQueue queue;
    private NetworkSource source;
    private Channel channel;
    private SessionCallback callback;
    private StatusListener statusListener;
    private boolean started = false;

    public ClientConnection(SyncTSComponent context, Channel channel, NetworkSource source, StatusListener statusListener, CallbackQueue queue, SessionCallback callback) {
        super(context);
        this.source = source;
        this.statusListener = statusListener;
        this.channel = channel;
        this.queue = queue;
        this.callback = callback;
        // The channel is added as a child at construction, so it belongs to this operation even
        // before start.
        addChild(channel);
    }

    static StatusListener getStatusListener(ClientConnection session){
        return session.statusListener;
    }

    static void setStarted(ClientConnection session, boolean started){
        session.started = started;
    }

    static SessionCallback getCallback(ClientConnection session){
        return session.callback;
    }

    static boolean isStarted(ClientConnection session){
        return session.started;
    }

    static NetworkSource getSource(ClientConnection session){
        return session.source;
    }

    static CallbackQueue getQueue(ClientConnection session){
        return session.queue;
    }

    @Override
    public final void onOperationStart() {
        XmlExchange exchange = new XmlExchange(context);
        addCheckedChild(exchange);

        BufferedSocketSession sock = new BufferedSocketSession(context, new OctoBuffer(), channel, "dalviksc");
        addCheckedChild(sock);

        exchange.setListener(sock);
        sock.setListener(exchange);

        exchange.start();
        sock.start();

        channel.addRunnable(new SessionRunner(this, exchange));
        exchange.setSessionFactory(new SessionTypeResolver(this));
    }

}
