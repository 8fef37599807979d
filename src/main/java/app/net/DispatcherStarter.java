/*
 * Starts the octostream dispatcher for an endpoint. The lookup key is the endpoint's transport
 * stripped with NONE_REWRITER. A lingering dispatcher under that key is reused with the new
 * callback and run again; otherwise a new dispatcher is built. In both cases a
 * ListenerReleaseHookTask for that dispatcher is scheduled on the callback's context.
 */
package app.net;

/** Reuses a lingering octostream dispatcher for the endpoint's address or
  * creates a new one, then schedules the dispatch task.
  */
public final class DispatcherStarter implements Runnable {

    private final SocketSystem system;
    private final OctostreamProtocol endpoint;
    private final ReboundSession callback;

    DispatcherStarter(SocketSystem nw, OctostreamProtocol src, ReboundSession cb) {
        system = nw;
        endpoint = src;
        callback = cb;
    }

    public final void run() {
        StreamManager syst = system.system;
        AbstractRoute addr = endpoint.transport.withContext(Rewriter.NONE_REWRITER);
        PacketDispatcher dispatcher;
        synchronized (syst.datagramExecutor) {
            // Removing under the datagramExecutor lock hands each lingering dispatcher to at most
            // one starter.
            dispatcher = (PacketDispatcher) syst.datagramPending.remove(addr);
        }
        if (dispatcher != null) {
            if (syst.settings.enabled) Log.logWithLevel("Reusing lingering octostream dispatcher for " + addr, 15, "octostrm");
            PacketDispatcher.setCurrentListener(dispatcher, callback);
            dispatcher.run();
        } else {
            dispatcher = new PacketDispatcher(system, addr, callback, (byte)0);
            if (syst.settings.enabled)
                Log.logWithLevel("Creating a new octostream dispatcher at " + endpoint.transport, 15, "octostrm");
        }
        callback.context.scheduleMT(new ListenerReleaseHookTask(this, dispatcher, callback));
    }
}
