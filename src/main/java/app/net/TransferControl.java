package app.net;

/**
 * Control surface for a transfer: data enters through onDataRequest and leaves through
 * readNext, packets from the peer come in through onPacketReceived; state is
 * read from the query methods.
 */
public interface TransferControl {

    public abstract void onReset();

    public abstract void onTimeout(int event);

    public abstract Object handleControl(int msgType, Object msg);

    public abstract void onWindowUpdate(long start);

    public abstract void onPacketReceived(Destination destination);

    public abstract void setConnection(EventHandler h);

    public abstract boolean onDataRequest(DataPacket data);

    public abstract void onTick();

    public abstract DataPacket readNext();

    public abstract boolean isReadable();

    public abstract boolean isWritable();

    public abstract int getCloseState();

    public abstract void release();

    public abstract boolean hasPendingData();

    public abstract int getMaxPayloadSize();

    public abstract void closeNow();


}
