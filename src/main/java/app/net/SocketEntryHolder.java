package app.net;

/**
 * A socket that a balancer keeps as an entry: its send credit, what it has pending and queued,
 * and answers to property lookups.
 */
public interface SocketEntryHolder {

    int getCredit();

    int getPending();

    int getQueued();

    Object lookup(int key, Object fallback);
}
