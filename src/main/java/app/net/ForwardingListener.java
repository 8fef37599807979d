/*
 * Result listener that forwards each delivered endpoint to the connect object it was built with,
 * through setConnection.
 */
package app.net;

public final class ForwardingListener implements ResultListener
{

    @Override
    public final void deliver(final DualEndpoint address)
    {
        target.setConnection(address);
    }
    
    ForwardingListener(final SocketAddressConnect target)
    {
        this.target = target;
    }
    
    final SocketAddressConnect target;

}
