/*
 * Listener that hands the setup of its listening session to an acceptor component. The constructor
 * schedules a HandoffTask on the acceptor. attach creates the session on the acceptor's timeline
 * and wires the ready and accept handlers to it. onDestroy schedules a ListenerNotifier on the
 * same acceptor.
 */
package app.net;

import app.operation.SyncTSComponent;

public final class ListenDelegator extends Listener
{

    static void attach(final ListenDelegator task)
    {
        task.delegate = task.address.createSession(task.acceptor.getTimeline());
        if (task.delegate instanceof ListenDelegator) Assert.assertThat(false, "acme.socket3.packet.SocketAddressPacket.java(SocketAddressPacket.java:180)");
        // The ready handler is registered before the accept handler.
        task.delegate.execute(task.readyHandler);
        task.delegate.onResult(task.acceptHandler);
    }
    
    @Override
    protected final void onDestroy()
    {
        acceptor.scheduleMT(new ListenerNotifier(this));
    }
    
    ListenDelegator(final Codec address, final SocketSystem socketSystem, final SyncTSComponent acceptor)
    {
        super(socketSystem.settings, address);
        this.address = address;
        this.acceptor = acceptor;
        // If the acceptor refuses the task because it is shut down, the listener shuts itself down
        // at once with code 40045.
        if (!acceptor.scheduleMT(new HandoffTask(this))) 
        {
        	Log.logWithLevel("Listen at " + address + " failed because " + acceptor + " is shut down", 12, "socksys");
        	this.shutdownWithCode(40045);
        }
    }
    
    @Override
    public final String toString()
    {
        return "ListenDelegator(" + address + ") in " + context;
    }
    
    final Codec address;
    private final SyncTSComponent acceptor;
    ListeningSession delegate;
    /**
     * Field initializers run right after super returns, so both handlers exist before the
     * constructor schedules the HandoffTask.
     */
    private final Runnable readyHandler = new CoreCompTask(this);
    private final ResultListener acceptHandler = new AcceptHandler(this);
}
