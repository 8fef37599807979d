/*
 * Runnable that passes the stored TransferCallback to the exchange's deliver method, so delivery
 * can be scheduled as a task.
 */
package app.net;

public final class DeliverPayloadTask implements Runnable {
    final Exchange owner;
    private final TransferCallback payload;

    DeliverPayloadTask(Exchange exchange, TransferCallback callback) {
        this.owner = exchange;
        this.payload = callback;
    }

    @Override
    public final void run() {
        this.owner.deliver(this.payload);
    }
}
