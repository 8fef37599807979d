/*
 * Handles each connection accepted on the loopback port. It wraps the connection in a
 * ClientConnection that shares the client's network source, port listener, queue and log callback,
 * adds it as a checked child of the client and starts it.
 */
package app.platform.session.octo;

import app.net.Channel;
import app.net.AcceptedChannelHandler;
import app.core.OctoBuffer;

public final class SocketCallback implements AcceptedChannelHandler {
    final ClientStartTask task;

    SocketCallback(ClientStartTask task){
        this.task = task;
    }

    @Override
    public final void onData(OctoBuffer buffer, Channel socket){
        LocalClient client = ClientStartTask.getClient(task);
        if (socket == null)
            LocalClient.getCallback(client).log("StreamerClient", "Got null socket");

        ClientConnection session = new ClientConnection(client.context, socket, LocalClient.getSource(client), LocalClient.getStatusListener(client), LocalClient.getQueue(client), LocalClient.getCallback(client));
        // The connection is added to the client before start, so the client owns it before it
        // runs.
        LocalClient.addHost(client, session);
        session.start();
    }

}
