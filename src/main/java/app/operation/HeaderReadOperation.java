/*
 * Operation that reads a response header from a channel into its own buffer and parses it with a
 * HeaderReader. The constructor builds a StreamReadHandler around this operation, and onStart
 * installs it on the socket. Package-level static accessors give other classes the buffer, parser,
 * socket and status listener, plus a way to finish with a code. The query methods report what the
 * parser has seen so far.
 */
package app.operation;

import app.core.OctoBuffer;
import app.core.Tasks;
import app.net.Channel;
import app.net.HeaderReader;
import app.net.HttpResponse;
import app.net.StatusListener;
import app.net.Stoppable;

public final class HeaderReadOperation extends SchedulingShutdown
{
    private final boolean extractable;
    private final OctoBuffer buffer = new OctoBuffer();
    private final HeaderReader headerParser;
    private final Channel socket;

    public HeaderReadOperation
        (Channel socket, boolean doParseHeaders, boolean extractable, StatusListener status) {
        // 4*1024*1024 is 4,194,304 bytes, and both public constructors pass false for the request
        // flag.
        this(socket,
            false, doParseHeaders, extractable,
            4*1024*1024, status); }
    
    public HeaderReadOperation(Channel socket, boolean doParseHeaders, boolean extractable)
    {
        this(socket,
            false, doParseHeaders, extractable,
            4*1024*1024, (StatusListener) null);
    }

    private HeaderReadOperation(
        Channel socket, boolean isHttpRequest, boolean doParseHeaders, boolean doExtract,
        int headerSizeLimit, StatusListener status) {
        super
            (socket.getContext());
        this.readHandler = new StreamReadHandler(this);
        this.socket = socket;
        headerParser = new HeaderReader(false, doParseHeaders, 4*1024*1024, false);
        extractable = doExtract;
        this.status = status;
        addChild((ManagedChild) socket); }
    
    static boolean isExtractable(HeaderReadOperation op) {
        return op.extractable; }
    
    static boolean finishWith(HeaderReadOperation op, int arg) {
        return op.shutdownWithCode(arg); }
    
    static HeaderReader getParser(HeaderReadOperation op) {
        return op.headerParser; }
    
    static Channel getSocket(HeaderReadOperation op) {
        return op.socket; }
    
    static OctoBuffer getBuffer(HeaderReadOperation op) {
        return op.buffer; }
    
    static StatusListener getListener(HeaderReadOperation op) {
        return op.status; }
    
    private final StatusListener status;
    private final Stoppable readHandler;

    @Override
    protected final void onStart()
    {
        // The socket receives the read handler only here, not in the constructor, and before the
        // socket/handler pair is registered through runOrAddHook.
        socket.setReadHandler(readHandler);
        runOrAddHook(Tasks
            .wrapPair(socket, readHandler));
    }

    /**
     * True only once the whole header is parsed, while hasStatus can be true earlier.
     */
    public final boolean isComplete() {
        return headerParser.hasHeader(); }

    /**
     * True once the status line has arrived, even if the rest of the header has not.
     */
    public final boolean hasStatus() {
        return headerParser.hasStatus(); }

    public final HttpResponse getResponse() {
        return headerParser.getHeader(); }
}
