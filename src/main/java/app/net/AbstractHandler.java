package app.net;

/**
 * Base for handlers bound to one ProxyChannel and one BaseChannel, both fixed at construction. The
 * attachment is null until set.
 */
public abstract class AbstractHandler implements StoppableResource {
    protected final ProxyChannel context;

    protected final BaseChannel endpoint;

    private Object attachment = null;

    public abstract void processCode(int code);

    @Override
    public abstract void stop();

    public abstract int getState();

    public final Object getAttachment() {
        return attachment;
    }

    public final void setAttachment(Object attach) {
        attachment = attach;
    }

    public AbstractHandler(final ProxyChannel usedPumpId,
            BaseChannel baseChannel) {
        context = usedPumpId;
        endpoint = baseChannel;
    }
}
