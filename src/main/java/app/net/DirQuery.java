/*
 * Runs one directory-server lookup for a set of cached elements and writes the results back into
 * them. The constructor indexes the elements by key and builds a plain-text POST body for /v1. The
 * request goes out only if some element is stale. handleResponse turns each answered entry into a
 * ByteRange with soft and hard expiry. run reports a failure to the waiting elements if no
 * response was handled.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.core.ByteSource;
import app.core.ChainedException;
import app.core.BaseCodec;
import app.core.ConfigParser;
import app.core.OctoBuffer;
import app.core.StrBuilder;
import app.operation.HttpRequestOperation;
import app.operation.StatusCodes;
import app.xml.XmlElement;

final public class DirQuery implements Runnable {
    final private ObjectHashMap pending; //Contains a map of all keys pending result to an unresolved CachedElement.
    private final ObjectHashMap resolved; //Contains the XmlElements whose XMLHASH was sent in this query.
    private final DirserverQuery bq;
    private HttpRequestOperation activeQuery;
    private boolean finished = false;

    //The time when this query was created.
    private final long startTime;
    private final SocketSystem clock;

    //Beskriver/indeholder en ekstern forespørgsel, der skal udføres eller bliver udført.
    DirQuery(DirserverQuery dirServers, Object[] mustRefresh) {
        this.bq = dirServers;
        this.clock = this.bq.runtime.getTimeline();
        //Contains a map of all servers pending result.
        this.pending = new ObjectHashMap(mustRefresh.length * 2);
        for (int i = 0; i < mustRefresh.length; i++) {
            final CachedElement server = (CachedElement) mustRefresh[i];
            this.pending.put(server.getKey(), server);
        }
        this.resolved = new ObjectHashMap(mustRefresh.length);

        this.startTime = this.bq.runtime.currentMillis();
        boolean forcedRefresh = false;

        if (this.bq.addresses != null) {
            //Start udregning af body part:
            final HttpRequestHeader request = new HttpRequestHeader();
            request.setMethod("POST");
            {
                final OctoBuffer body = new OctoBuffer();
                final ValueIterator i = this.pending.entryCollection();
                while (i.hasNext()) {
                    // One stale element is enough to force the whole query; if none is stale, no
                    // request is sent.
                    final CachedElement e = (CachedElement) i.next();
                    //Hvis e er timed out, skal der tvinges en opdatering!
                    forcedRefresh |= e.isStale(this.startTime);
                    final XmlElement document = e.getDocument();
                    if (document != null) {
                        final String xmlHash = document.getAttribute("XMLHASH", (String) null);
                        if (xmlHash != null) {
                            // Elements whose cached document carries an XMLHASH are kept in
                            // resolved. If the server leaves such a key unanswered, handleResponse
                            // rebuilds its timeouts from that document.
                            this.resolved.put(e, document);
                            // Each body line is either "hash key" or only "key", ended by CRLF.
                            body.writeUtf8(xmlHash);
                            body.write(' ');
                        }
                    }

                    body.writeUtf8(e.getKey());
                    body.write('\r');
                    body.write('\n');
                } //Body part is now calculated.
                request.setBody((ByteSource) body);
                request.setContentType("text/plain");
                request.setFile("/v1");
            }
            if (!forcedRefresh) {
                // With nothing stale, activeQuery stays null, so cancel does nothing. The owner is
                // asked for a retry in the same way a handled response asks.
                this.bq.scheduleRetry(true);
            } else {
                this.activeQuery = new RetiredServerCallback(this, this.clock, "dirclient",
                        this.bq.addresses, request);
                this.activeQuery.start();
                // run is registered on the started request. It does nothing once handleResponse
                // has set finished, and otherwise reports a failure.
                this.activeQuery.addRunnable(this);
            }
        } else {
            Log.logWithLevel("Aborting dirquery: No server addresses known", 0x0000000F, "dirclient");
            // Without server addresses the query fails at once with code 40017.
            this.fail(40017);
        }
    }

    /**
     * Returns an absolute expiry: the attribute's duration in milliseconds plus startTime. It
     * returns 0 when the attribute is missing or cannot be parsed, and callers read 0 as "not
     * given". A parse failure is logged with context as the key.
     */
    private static long readTimeout(XmlElement o, String attributeName, long startTime, String context) {
        long timeout = 0L;
        if (o.hasAttribute(attributeName)) {
            try {
                //Find beregningen/forsinkelsen i ms.
                timeout = ConfigParser.getTimeMillis(o, attributeName) + startTime;
            } catch (ChainedException ap1) {
                Log.logWithSource(ap1.getMessage() + " (key=" + context + ")", null, 138, "dirclient");
            }
        }
        return timeout;
    }

    /**
     * Builds an entry's range from its own ttl and softttl, falling back to defaultEntry. Example
     * with now 1000: ttl 60s alone gives soft and hard 61000. softttl 30s alone gives soft 31000
     * and hard defaultEntry.endMillis. Neither attribute gives both values from defaultEntry.
     */
    private ByteRange makeEntry(XmlElement entry, String key, final ByteRange defaultEntry) {
        final long now = this.bq.runtime.currentMillis();
        long hardTimeout = readTimeout(entry, "ttl", now, key);
        long softTimeout = readTimeout(entry, "softttl", now, key);

        if (hardTimeout == 0) {
            hardTimeout = defaultEntry.endMillis; //Accept timeout from current value.
            if (softTimeout == 0) {
                softTimeout = defaultEntry.startMillis;
            }
        } else if (softTimeout == 0) {
            softTimeout = hardTimeout;
        }
        return new ByteRange(entry, softTimeout, hardTimeout);
    }

    /**
     * Notifies every element in the owner's server list, not only the ones in this query. It then
     * schedules a retry in failure mode and clears lastQuery.
     */
    final private void fail(int code) {
        Log.logWithLevel("Dirquery started at " + this.startTime + " failed: " + StatusCodes.describeStatus(code), 0x00000014, "dirclient");
        //Notificer alle ventende.
        final ElementIterator c1 = this.bq.servers.iterator();
        while (c1.hasNext()) {
            final CachedElement entry = (CachedElement) c1.next();
            entry.notifyWaiters(code);
        }
        this.bq.scheduleRetry(false);
        this.bq.lastQuery = 0;
    }

    static DirserverQuery getOwner(DirQuery owner) {
        return owner.bq;
    }

    // Behandler svaret fra dirserveren.
    static void handleResponse(DirQuery query, XmlElement result) {
        // finished is set before anything else, so a repeated response, or a later run call, is
        // ignored.
        if (query.finished) {
            return;
        }
        query.finished = true;
        final long now = query.bq.runtime.currentMillis();
        // A missing top-level ttl defaults to two hours (7200000 ms) from now, and a missing
        // softttl to the hard timeout. These values form the default range used by entries that
        // carry no timeouts of their own.
        long timeout = readTimeout(result, "ttl", now, "<octodir>");
        long softTimeout = readTimeout(result, "softttl", now, "<octodir>");
        if (timeout == 0) {
            timeout = now + 7200000L;
        }
        if (softTimeout == 0) {
            softTimeout = timeout;
        }

        final ByteRange defaultEntry = new ByteRange(null, softTimeout, timeout);
        final ElementIterator i = result.getMutableChildren().iterator();
        while (i.hasNext()) {
            final XmlElement entry = (XmlElement) i.next();
            String key = entry.getAttribute("key", (String) null);
            final ByteRange e;
            if (key != null) {
                e = query.makeEntry(entry, key, defaultEntry);
            } else {
                // A keyless entry is accepted only when it is named disappeared. Its unescaped
                // "was" attribute gives the key, and it gets the default range.
                if (entry.getName() != "disappeared") {
                    Log.logWithSource(entry, "Keyless dirserver response", 0x0000000C, "dirclient");
                    continue;
                }
                key = BaseCodec.unescape(entry.getAttribute("was", (String) null));
                e = defaultEntry;
            }
            // Removing answered keys from pending leaves only the unanswered ones for the loop
            // below. An entry for a key that is not pending, including one answered twice, is
            // logged and dropped.
            final CachedElement srv = (CachedElement) query.pending.remove(key);
            if (srv == null) {
                Log.logWithSource(entry, "Unexpected dirserver response", 0x0000000C, "dirclient");
            } else {
                srv.add(e);
            }
        }

        //Klarer de noder der ikke blev besvaret.
        final ValueIterator c5 = query.pending.entryCollection();
        // Unanswered elements still get a range. It is rebuilt from the cached document when that
        // document's XMLHASH was sent, and is the default range otherwise; c5.current() supplies
        // the key.
        while (c5.hasNext()) {
            final CachedElement e = (CachedElement) c5.next();
            XmlElement o = (XmlElement) query.resolved.transform(e);
            final ByteRange e2;
            if (o == null) {
                e2 = defaultEntry;
            } else {
                e2 = query.makeEntry(o, (String) c5.current(), defaultEntry);
            }
            e.add(e2);
        }
        // Both a handled response and a query with nothing stale end with scheduleRetry(true).
        query.bq.scheduleRetry(true);
    }

    /**
     * Stops the sent request through its onBegin; when nothing was sent, there is nothing to stop.
     */
    final void cancel() {
        if (this.activeQuery != null) {
            this.activeQuery.onBegin();
        }
    }

    /**
     * If no response was handled, the query fails with 40029 when the request reports isFinal, and
     * with the request's own status code otherwise.
     */
    @Override
    final public void run() {
        if (!this.finished) {
            this.bq.lastQuery = 0;
            if (this.activeQuery.isFinal()) //Uresolved?
            {
                this.fail(40029);
            } else {
                this.fail(this.activeQuery.statusCode());
            }
        }
    }

    @Override
    final public String toString() {
        // Lists the keys still pending after "ExternalQuery", each preceded by "/".
        final StrBuilder q1 = new StrBuilder();
        q1.appendStringOrNull("ExternalQuery");
        final ElementIterator c1 = this.pending.entrySet();
        while (c1.hasNext()) {
            q1.pushChar('/');
            q1.appendObject(c1.next());
        }
        return q1.toString();
    }
}
