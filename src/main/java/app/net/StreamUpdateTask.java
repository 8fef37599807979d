/*
 * Rebuilds a split flow when any of its sub-streams now reports a different host transport. Each
 * stream body's host is compared by reference with the flow at the same index. Changed slots get
 * the new transport and a CounterKey wrapping the old component. Only if something changed is a
 * new SplitFlow, with the original attributes, set as the listener's adjacency.
 */
package app.net;

public final class StreamUpdateTask implements Runnable
{
    @Override
    public final void run()
    {
        // Working on clones leaves the target's arrays untouched while the replacement is
        // assembled.
        final CounterKey[] components = (CounterKey[])target.components.clone();
        final Transport[] flows = (Transport[])target.flows.clone();
        boolean dirty = false;
        // The loop runs over the target's flow count, so streams must have at least that many
        // entries.
        for (int i = 0; i < target.flows.length; ++i)
        {
            final PortEndpoint endpoint = (PortEndpoint)streams[i].getBody();
            if (endpoint.host != target.flows[i])
            {
                dirty = true;
                flows[i] = endpoint.host;
                components[i] = new CounterKey(endpoint.host, target.components[i]);
            }
        }
        // The handlers are wrapped around the components on every run, even when nothing changed.
        SocketEntry.wrapAll(components, handlers);
        if (dirty) listener.setAdjacency(new SplitFlow(flows, components, target.attributes, (byte)0));
    }
    
    StreamUpdateTask(final SplitFlow target, final BodyHolder[] streams, final SocketEntry[] handlers, final Listener l)
    {
        this.target = target;
        this.streams = streams;
        this.handlers = handlers;
        listener = l;
    }

    final SplitFlow target;
    private final BodyHolder[] streams;
    private final SocketEntry[] handlers;
    private final Listener listener;
}
