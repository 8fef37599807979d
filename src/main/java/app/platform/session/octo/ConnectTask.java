/*
 * Scheduled by sendMessage, it fires the client's callback queue, which holds each DalvikSession's
 * shutdown request. It then schedules the client to end with the message as its outcome after 10
 * seconds.
 */
package app.platform.session.octo;

import app.operation.Outcome;

public final class ConnectTask implements Runnable {
    final LocalClient client;
    private final String message;

    ConnectTask(LocalClient client, String message){
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run(){
        LocalClient.getQueue(client).fire();
        LocalClient.scheduleTimeout(client, LocalClient.reasonRunnable(client, new Outcome(message)));
    }
}
