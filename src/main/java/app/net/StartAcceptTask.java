package app.net;

/**
 * Puts a listener socket into accepting mode and starts the accept task.
 */
public final class StartAcceptTask implements Runnable {

    StartAcceptTask(TcpListenerChannel channel, ListenerSocket listenerSocket) {
        this.channel = channel;
        listener = listenerSocket;
        label = (new StringBuilder()).append("Accept ").append(channel.socket).toString();
    }

    @Override
    public final void run() {
        // The accept is reported (flag 1) and this task registered as handler before accepting begins.
        channel.socket.addFlags(1);
        channel.socket.setAcceptHandler(this);
        (new AcceptTask(listener, channel.socket, this, label)).start();
    }

    final TcpListenerChannel channel;
    private final ListenerSocket listener;
    final String label;
}
