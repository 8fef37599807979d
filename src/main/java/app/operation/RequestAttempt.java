/*
 * One try at an HTTP request for a parent HttpRequestOperation. The constructor builds a UrlLoader
 * from the URL, the proxy and the parent's request header. onStart configures and starts the
 * loader with this attempt as listener, response handler and completion runnable. A response
 * header arrives through accepts and loader completion through run; both map the parent's
 * checkResponse code onto the parent's onResponse and this attempt's shutdown code. applyOutcome
 * switches the status and deadline between waiting and done.
 */
package app.operation;

import app.net.AttemptStatistics;
import app.net.HttpAddress;
import app.net.HttpResponse;
import app.net.Log;
import app.net.PacketAcceptor;
import app.net.ProxyConnectInfo;
import app.net.SocketSystem;
import app.net.StatusListener;
import app.net.UrlLoader;

public final class RequestAttempt extends OperationAttempt implements StatusListener, PacketAcceptor, Runnable
{
    final HttpRequestOperation parent;
    final UrlLoader request;
    int startedAt;
    final int attemptIndex;
    private boolean hasReplied;
    
    RequestAttempt(HttpRequestOperation parent, ProxyConnectInfo proxy, HttpAddress url, int index)
    {
        super(parent);
        this.parent = parent;
        this.attemptIndex = index;
        SocketSystem settings = context.getTimeline();
        HttpRequestOperation.ensureInitialized();
        request = 
            url.createLoader(settings, proxy, parent.requestHeader);
        addChild(request);
    }
    
    @Override
    protected final void onStart()
    {
        applyOutcome(false);
        startedAt = (int) context.currentMillis();
        
        Log.logWithLevel(
                (Object) (parent+": Trying "+request.getUrl()), 0x0f, parent.logName); //$NON-NLS-1$
            
        // A maxSize of 0 leaves the loader's own limit in place.
        if (parent.maxSize != 0L) {
            request.maxSize = parent.maxSize;
        }
        request.cachePolicy = parent;
        request.listener = this;
        request.handler = this;
        request.addRunnable((Runnable) this);
        request.start(); }
    
    /**
     * While waiting, the status depends on whether the request is cacheable, and the deadline is
     * now plus firstTimeout. With true, the status becomes done and the deadline becomes
     * Long.MAX_VALUE, so it never expires.
     */
    private void applyOutcome(boolean failed)
    {
        if (!failed) {
            if (request.isCacheable()) {
                swapStatus(parent.cachedStatus);
            }
            else {
                swapStatus(parent.waitingStatus); }
            deadline = context.currentMillis()+parent.firstTimeout;
        }
        else {
            swapStatus(parent.doneStatus);
            deadline = Long.MAX_VALUE;
        }
    }
    
    private void clearPending()
    {
        // Acts only while startedAt is nonzero and then resets it to 0, so repeated calls do
        // nothing.
        if (startedAt != 0) {
            AttemptStatistics stats =
                parent.statistics;
            int id = attemptIndex;
            context.currentMillis();
            int started = startedAt;
            startedAt = 0;
        }
    }
    
    @Override
    protected final void onDestroy()
    {
        if (!isFinal() && !StatusCodes.isIgnorable(statusCode())) {
            AttemptStatistics stats =
                parent.statistics;
            int id = attemptIndex;
        }
        super.onDestroy();
    }
    
    @Override
    public final void onStatus(int status)
    {
        // Any nonzero status marks the attempt done. The status is then passed on to the parent's
        // listener, if there is one.
        if (status != 0) {
            applyOutcome(true); }
        if (parent.statusListener != null) {
            parent.statusListener.onStatus(status); }
    }
    
    @Override
    public final boolean accepts(HttpResponse p)
    {
        // 40001 keeps the loader as a child and returns true to go on. 40021 stops the loader,
        // delivers the response and ends with 40001. 40036 delivers the response and ends with
        // 40036. Any other code stops the loader and ends with that code.
        attachAndUnregister(request);
        logReply(p);
        int status = parent.checkResponse(request, p);
        switch (status)
        {
            case 40001:
                clearPending();
                addChild(request);
                applyOutcome(true);
                return true;
            case 40021:
                clearPending();
                request.onBegin();
                parent.onResponse(p, this);
                shutdownWithCode(40001);
                return false;
            case 40036:
                clearPending();
                parent.onResponse
                    (p, this);
                break;
            default:
                Log.logWithLevel(
                    (Object) ("Bad response header from "+request.getUrl()+": "+StatusCodes.describeStatus(status)), 0x0c, //$NON-NLS-1$
                    parent.logName);
                request.onBegin();
                break; }
        
        shutdownWithCode(status);
        return false;
    }
    
    @Override
    public final void run()
    {
        // Runs as the loader's completion hook. A loader that did not end in a final state is
        // taken over under the label loader instead of being checked.
        if (isShutDown()) {
            return; }
        
        if (!request.isFinal())
        {
            Log.logWithLevel(
                (Object) ("Failed getting reply from "+request.getUrl()+": "+
                    request.statusText()), 0x0c, parent.logName); //$NON-NLS-1$
            takeOverWithLabel(request, "loader"); //$NON-NLS-1$
            return; }
        
        HttpResponse reply = request.getLoader();
        logReply(reply);
            
        int status = parent.checkResponse(request, reply);
        switch (status)
        {
            // Here 40021 counts as success like 40001, and both deliver the reply and end with
            // 40001.
            case 40001:
            case 40021:
                clearPending();
                parent.onResponse(reply, this);
                shutdownWithCode(40001);
                break;
            default:
                Log.logWithLevel(
                    (Object) ("Bad response from "+request.getUrl()+": "+StatusCodes.describeStatus(status)), 0x0c, //$NON-NLS-1$
                    parent.logName);
                shutdownWithCode(status);
                break; }
    }
    
    private void logReply(HttpResponse reply)
    {
        // Logs only the first reply, so a header already logged in accepts is not logged again in
        // run.
        if (!hasReplied)
        {
            Log.logWithLevel(
                (Object) (request.getUrl()+" replied "+reply.contentLengthLine()), 0x0f, //$NON-NLS-1$
                parent.logName);
            hasReplied = true;
        }
    }
    
    @Override
    public final String toString()
    {
        return parent.requestHeader.getMethod()+" "+parent.requestHeader.getFile()+" from "+request.getUrl();
    }
}
