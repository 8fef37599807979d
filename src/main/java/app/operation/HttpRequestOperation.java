/*
 * Sends one HTTP request by racing attempts over a list of candidate addresses, using the
 * parallel-attempt loop of its base class. Starting the operation sizes one attempt slot per
 * address entry. createAttempt turns each entry into a RequestAttempt over a route resolved by the
 * socket system, or into an attempt that has already failed. The first good response is kept and
 * ends the operation with 40001; checkResponse is the hook that subclasses override to judge a
 * reply.
 */
package app.operation;

import app.net.AbstractConnectionMethod;
import app.net.AddressList;
import app.net.AddressSet;
import app.net.AttemptStatistics;
import app.net.Assert;
import app.net.Decider;
import app.net.HostAndPort;
import app.net.HttpAddress;
import app.net.HttpRequestHeader;
import app.net.HttpResponse;
import app.net.Log;
import app.net.ProxyConnectInfo;
import app.net.SocketSystem;
import app.net.StatusListener;
import app.net.StreamBase;
import app.net.UrlLoader;

public class HttpRequestOperation extends ParallelAttempt implements Decider
{
    protected final String logName;
    protected final SocketSystem system;
    private final HostAndPort host;
    AddressList addresses;
    protected final HttpRequestHeader requestHeader;
    public long delay = 0L;
    private HttpResponse response;
    /**
     * The constructor sums firstTimeout and secondTimeout into retryTimeoutMs, so with the 5000 ms
     * defaults each attempt leaves its slot 10000 ms after creation.
     */
    int firstTimeout = 5000;
    int secondTimeout = 5000;
    StatusListener statusListener = null;
    /**
     * Size limit handed to each attempt's loader; 0 leaves the loader's own limit.
     */
    public long maxSize = 0L;
    /**
     * Running status of an attempt: while its loader waits for a reply, when the loader answers
     * from its cache, and once a reply has come.
     */
    int waitingStatus = 10005;
    int cachedStatus = 10004;
    int doneStatus = 10000;
    /**
     * Attempt statistics of all request operations; see ensureInitialized.
     */
    static AttemptStatistics statistics;

    private HttpRequestOperation(SocketSystem system, String logName, AddressList lookupKey, HttpRequestHeader header)
    {
        super(system.settings, logName);
        if (lookupKey == null)
        {
            Assert.assertThat(false, "both hostname and addresses is missing");
        }
        this.logName = logName;
        this.system = system;
        this.host = null;
        this.addresses = lookupKey;
        this.requestHeader = header;

        int timeout1 = this.firstTimeout;
        int timeout2 = this.secondTimeout;
        this.firstTimeout = timeout1;
        this.secondTimeout = timeout2;
        this.retryTimeoutMs = (timeout1 + timeout2);
    }

    public HttpRequestOperation(SocketSystem system, String logName, AddressSet addresses, HttpRequestHeader header)
    {
        this(system, logName, AddressList.fromSet(addresses), header);
    }

    static HostAndPort hostOf(HttpRequestOperation operation)
    {
        return operation.host;
    }

    static boolean completeFailed(HttpRequestOperation operation)
    {
        return operation.shutdownWithCode(40017);
    }

    /**
     * Created once, by the first attempt, and shared by all request operations.
     */
    static synchronized void ensureInitialized()
    {
        // The method is synchronized on the class, so concurrent first callers create only one
        // instance.
        if (statistics == null)
        {
            statistics = new AttemptStatistics();
        }
    }

    protected static StreamBase defaultStream()
    {
        return null;
    }

    @Override
    protected final void onStart()
    {
        // Without addresses, a host lookup child runs first, and ResolveAndConnect is attached to
        // it through addRunnable to carry on from its result.
        if (this.addresses == null)
        {
            HostLookupOperation op = new HostLookupOperation(this.context, this.host);
            this.addChild(op);
            op.start();
            op.addRunnable(new ResolveAndConnect(this, op));
        }
        else
        {
            if (this.addresses == null)
            {
                this.addresses = AddressList.of(new HttpAddress("", this.host));
            }
            // One slot per address entry; initAttempts also starts the first round of attempts.
            this.initAttempts(this.addresses.size());
        }
    }

    /**
     * The default verdict scores a 200 from formatPragmas as success (40001). Any other reply is
     * logged with its content-length line and scored 40029, the lowest rank in the base class's
     * failure ranking.
     */
    protected int checkResponse(UrlLoader loader, HttpResponse response)
    {
        int result;
        if (response.formatPragmas() == 200)
        {
            result = 40001;
        }
        else
        {
            Log.logWithLevel((loader.getUrl()) + " responded " + response.contentLengthLine(), 15, this.logName);
            result = 40029;
        }

        return result;
    }

    final void onResponse(HttpResponse response, RequestAttempt attempt)
    {
        Log.logWithLevel(("Got good response from " + attempt.request.getUrl()), 15, this.logName);

        // Responses that arrive after the operation has stopped running are logged, but they are
        // neither stored nor allowed to change the result.
        if (this.isStillRunning())
        {
            this.response = response;

            this.shutdownWithCode(40001);
        }
    }

    @Override
    public final boolean decide(boolean result)
    {
        // Passes the caller's verdict through unchanged.
        return result;
    }

    @Override
    protected final OperationAttempt createAttempt(int index)
    {
        OperationAttempt operation;
        // Scans the entry's addresses in order. The first non-HTTP address ends the scan with an
        // attempt that has already failed with 40025, and the first HTTP address with a resolvable
        // route wins. Example: with two HTTP addresses where only the second has a route, the
        // second is used.
        for (AbstractConnectionMethod address : this.addresses.addressesAt(index).getAddresses())
        {
            if (!(address instanceof HttpAddress))
            {
                Log.logWithLevel(("Non-http address " + address + " used with OperationHttpRequest2 " + this + " for " + this.addresses.nameAt(index)), 5, this.logName);
                operation = newAttempt(40025);

                return operation;
            }

            ProxyConnectInfo attemptInfo = this.system.system.getRoute().resolve(address);

            if (attemptInfo != null)
            {
                operation = new RequestAttempt(this, attemptInfo, (HttpAddress)address, index);

                return operation;
            }
        }

        AddressList addresses = this.addresses;
        // Reached when no address in the entry had a route; the returned attempt is already shut
        // down with 40027, which runAttempts records at once.
        operation = newAttempt(40027);

        return operation;
    }

    @Override
    protected final String describeAttempt(int index)
    {
        return this.addresses.nameAt(index);
    }

    @Override
    public final String toString()
    {
        return (this.requestHeader.getMethod()) + " " + this.requestHeader.getFile();
    }
}
