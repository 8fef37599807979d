package app.net;

/** Hands a packet socket to a listener, on the component it already lives on. */
public final class EndpointDeliveryTask implements Runnable {
    private final ResultListener listener;
    private final DualEndpoint endpoint;

    EndpointDeliveryTask(ResultListener listener, DualEndpoint endpoint) {
        this.listener = listener;
        this.endpoint = endpoint;
    }

    @Override
    public final void run() {
        this.listener.deliver(this.endpoint);
    }
}
