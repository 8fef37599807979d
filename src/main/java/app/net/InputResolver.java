/*
 * Fills a DirectoryLookup's answer slots and moves it on, reaching all the lookup's state through
 * its static accessors. Work happens only while the lookup's resolver reports shut down: each key
 * missing from the index gets a route, the payloads those routes find are stored, and the lookup
 * then either schedules a PollTask or asks the resolver to start a query.
 */
package app.net;

public final class InputResolver implements Runnable {
    final DirectoryLookup owner;

    InputResolver(DirectoryLookup directoryLookup) {
        owner = directoryLookup;
    }

    @Override
    public final void run() {
        if (DirectoryLookup.getResolver(owner).isShutDown()) {
            // The pending count is rebuilt from zero each run, one per key missing from the index.
            DirectoryLookup.setPendingCount(owner, 0);
            for (int i = 0; i < DirectoryLookup.getKeys(owner).length; i++) {
                Object string = DirectoryLookup.getIndex(owner).transform(DirectoryLookup.getKeys(owner)[i]);
                if (string == null) {
                    Route[] answers = DirectoryLookup.getAnswers(owner);
                    DirserverQuery resolver = DirectoryLookup.getResolver(owner);
                    String key = DirectoryLookup.getKeys(owner)[i];
                    Route routenode;
                    // INLINE. keys get a fresh route each pass. Other keys share one route per key
                    // through the resolver's cache.
                    if (key.startsWith("INLINE.")) {
                        routenode = new InlineElement(key);
                    }
                    else {
                        // reuse a route already known to the resolver
                        Object cached = resolver.cache.transform(key);
                        if (cached != null) {
                            routenode = (Route) cached;
                        }
                        else {
                            // The new route is cached so later keys and later runs get the same
                            // object.
                            routenode = new CachedElement(resolver, key);
                            resolver.cache.put(key, routenode);
                        }
                    }
                    answers[i] = routenode;
                    DirectoryLookup.setPendingCount(owner, DirectoryLookup.getPendingCount(owner) + 1);
                }
            }
            // Also consults slots filled by earlier runs; a route whose find returns null leaves
            // its key unstored.
            for (int i = 0; i < DirectoryLookup.getKeys(owner).length; i++) {
                if (DirectoryLookup.getAnswers(owner)[i] != null) {
                    ByteRange paystring =
                        DirectoryLookup.getAnswers(owner)[i]
                            .find(owner);
                    if (paystring != null) {
                        DirectoryLookup.storeAnswer(owner,
                            DirectoryLookup.getKeys(owner)[i],
                            paystring);
                    }
                }
            }
            // Zero means every key already had an index entry, so no query is needed.
            if (DirectoryLookup.getPendingCount(owner) == 0) {
                owner.context.scheduleMT(new
                    PollTask(this));
            }
            else {
                DirectoryLookup.getResolver(owner).startQuery();
            }
        }

    }
}
