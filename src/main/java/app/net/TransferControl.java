package app.net;

/**
 * Control surface for a transfer: packets enter through accept and leave through next; state is
 * read from the query methods.
 */
public interface TransferControl {

    public abstract void reset();

    public abstract void setMode(int mode);

    public abstract Object control(int op, Object arg);

    public abstract void setLimit(long limit);

    public abstract void attach(Destination destination);

    public abstract void setHandler(EventHandler h);

    public abstract boolean accept(DataPacket data);

    public abstract void flush();

    public abstract DataPacket next();

    public abstract boolean isFinished();

    public abstract boolean isClosed();

    public abstract int available();

    public abstract void skip();

    public abstract boolean isFull();

    public abstract int remaining();

    public abstract void close();


}
