package app.operation;

public final class LookupCompleteRunnable implements Runnable {
    final HostLookupOperation owner;

    LookupCompleteRunnable(HostLookupOperation operation) {
        owner = operation;
    }

    @Override
    public final void run() {
        // Copies the results into the resolved collection before finishLookup runs, so the finish
        // step sees them.
        HostLookupOperation.getResolved(owner).putAll(HostLookupOperation.getResults(owner));
        HostLookupOperation.finishLookup(owner);
    }
}
