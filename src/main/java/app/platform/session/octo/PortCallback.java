/*
 * Receives the port from an open message and stores it on the client before running the client's
 * completion, so the completion can read it.
 */
package app.platform.session.octo;

import app.net.StatusListener;

public final class PortCallback implements StatusListener {
    final LocalClient client;

    PortCallback(LocalClient client){
        this.client = client;
    }

    @Override
    public final void onStatus(int status) {
        LocalClient.setPort(client, status);
        LocalClient.getCompletion(client).run();
    }
}
