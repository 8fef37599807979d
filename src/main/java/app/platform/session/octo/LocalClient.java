/*
 * Operation that starts the native client and owns everything made for it. On start it checks for
 * a marker file in the install directory, opens a ConnectSession on the IPv4 loopback address and
 * queues ClientStartTask on it. That task launches the process and attaches SocketCallback, whose
 * accepted connections become ClientConnection children. The port the client reports reaches
 * PortCallback, which stores it for runCompletions and then runs the completion. The static
 * accessors give the package's helper classes access to private state and protected operation
 * methods.
 */
package app.platform.session.octo;

import app.net.ConnectSession;
import app.net.IpAddress;
import app.net.SizeProvider;
import app.net.StatusListener;
import app.core.CallbackQueue;
import app.operation.ManagedChild;
import app.operation.Operation;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;
import app.platform.session.SessionCallback;

import java.io.File;

/**
 * Starts the native client from its installed directory and accepts the
 * client's connection on a loopback port.
 **/

public final class LocalClient extends Operation implements ClientHandle {
    private final StatusListener statusListener;
    private ConnectSession connectSession;
    private int port;
    private final String directory;
    private Runnable completion;
    private CallbackQueue queue;
    private final Runnable startTask;
    private NetworkSource source;
    private SessionCallback callback;

    /**
     * @param directory  the directory holding the installed client files
     * @param completion run once the client has reported its port
     */
    public LocalClient(SyncTSComponent context, String directory, Runnable completion, NetworkSource source, SessionCallback callback) {
        super(context);

        startTask = new ClientStartTask(this);
        // Passed down to each ClientConnection, so the port from the client's open message is
        // stored on this client.
        statusListener = new PortCallback(this);

        this.directory = directory;
        this.completion = completion;
        this.source = source;
        queue = new CallbackQueue(true);
        this.callback = callback;
    }

    static ConnectSession getSession(LocalClient client){
        return client.connectSession;
    }

    static Runnable reasonRunnable(LocalClient client, CodedReason reason){
        return client.resultTask(reason);
    }

    static void setPort(LocalClient client, int port){
        client.port = port;
    }

    static void scheduleTimeout(LocalClient client, Runnable runnable){
        // The delay is 10000 ms, that is 10 seconds, before the runnable runs.
        client.scheduleDelayed(10000L, runnable);
    }

    static boolean takeOverWithLabel(LocalClient client, ShutdownReason sr, String cleanupLabel){
       return client.takeOverWithLabel(sr, cleanupLabel);
    }

    static boolean addHost(LocalClient client, TaskHost socket){
       return client.addCheckedChild(socket);
    }

    static void attachHost(LocalClient client, ManagedChild process){
       client.addChild(process);
    }

    static NetworkSource getSource(LocalClient client){
       return client.source;
    }

    static StatusListener getStatusListener(LocalClient client){
       return client.statusListener;
    }

    static CallbackQueue getQueue(LocalClient client){
       return client.queue;
    }

    static String getDirectory(LocalClient client){
       return client.directory;
    }

    static boolean failLaunch(LocalClient client){
       return client.shutdownWithCode(40029);
    }

    static Runnable getCompletion(LocalClient client){
       return client.completion;
    }

    static SessionCallback getCallback(LocalClient client){
       return client.callback;
    }

    @Override
    public final int runCompletions() {
        // Zero until PortCallback has stored the reported port.
        return port;
    }

    public final void sendMessage(String message) {
        // ConnectTask uses the message as the text of the outcome the client ends with after its
        // 10-second delay.
        context.scheduleMT(new ConnectTask(this, message));
    }

    public final void runOnUiThread(Runnable runnable) {
        addRunnable(runnable);
    }

    @Override
    protected final void onOperationStart() {
        File f = new File(directory);
        // Without the AllFilesCopied marker the client shuts down with a fixed code, and no
        // session is opened.
        if ((new File(f, "AllFilesCopied")).exists()) {
            SizeProvider cl = ConnectSession.defaultLimiter();
            connectSession = new ConnectSession(context.getTimeline(), IpAddress.LOOPBACK_V4, cl);
            addCheckedChild(connectSession);
            // The session is started before the start task is queued on it.
            connectSession.start();
            connectSession.addRunnable(startTask);
        } else {
            shutdownWithCode(40039);
        }
	}
}
