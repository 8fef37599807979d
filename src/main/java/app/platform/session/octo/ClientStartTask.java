/*
 * Runs as a queued runnable of the loopback ConnectSession. If that session never reached its
 * final state, the client is taken over and a bind failure is logged. Otherwise the
 * accepted-connection handler is attached, and the StreamerClient executable is launched in the
 * client's directory with the listening port as its argument.
 */
package app.platform.session.octo;

import app.net.BodyHolder;
import app.core.ChildProcess;

import java.io.File;
import java.io.IOException;

public final class ClientStartTask implements Runnable {
    final LocalClient client;

    ClientStartTask(LocalClient client){
        this.client = client;
    }

    static LocalClient getClient(ClientStartTask task){
        return task.client;
    }

	public final void run() {
        // Skipped entirely while the client isShutDown().
        if (!client.isShutDown()){
            if (!LocalClient.getSession(client).isFinal()) {
                LocalClient.takeOverWithLabel(client, LocalClient.getSession(client), "Dalvik XML port binder");
                LocalClient.getCallback(client).log("StreamerClient", "Couldn't find a port to bind to");
            } else {
                BodyHolder socket = LocalClient.getSession(client).getConnection();
                socket.attach(new SocketCallback(this));
                LocalClient.attachHost(client, socket);
                // For port 5000 the arguments are ./StreamerClient and -dalvikport:5000; the char
                // ':' joins as text because the left operand is already a String.
                String[] exe = { "./StreamerClient", "-dalvikport" + ':' + socket.getBody().rootMethod().getPort() };
                Process p;
                try {
                    p = Runtime.getRuntime().exec(exe, null, new File(LocalClient.getDirectory(client)));
                } catch (IOException e) {
                    // A launch failure shuts the client down with its own code before logging, and
                    // no process is attached.
                    LocalClient.failLaunch(client);
                    LocalClient.getCallback(client).log("StreamerClient", "Error starting streamer client: " + e.getMessage());
                    return;
                }
                ChildProcess process = new ChildProcess(client.context, p);
                LocalClient.attachHost(client, process);
            }
        }
    }
}
