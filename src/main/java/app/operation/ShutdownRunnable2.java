package app.operation;

public final class ShutdownRunnable2 implements Runnable {
    final DnsLookupOperation2 owner;

    ShutdownRunnable2(DnsLookupOperation2 operation) {
        owner = operation;
    }

    @Override
    public final void run() {
        // Copies the results into the resolved collection before finishLookup runs, so the finish
        // step sees them.
        DnsLookupOperation2.getResolved(owner).putAll(DnsLookupOperation2.getResults(owner));
        DnsLookupOperation2.finishLookup(owner);
    }
}
