/*
 * Cancelable task that moves data for an HttpHeaderReader. It calls the reader's handler while
 * data or end of stream is pending, and otherwise reads more bytes from the socket until a read
 * returns 0.
 */
package app.operation;

public final class ReadPump extends CancelableRunnable
{
    final HttpHeaderReader operation;
    
    ReadPump(HttpHeaderReader operation, TaskHost op) {
        super(op);
        this.operation = operation; }
    
    @Override
    protected final void execute()
    {
        for (;;)
        {
            if (HttpHeaderReader.getReadHandler(operation) != null && HttpHeaderReader.hasEnded(operation)) {
                if (HttpHeaderReader.invokeReadHandler(operation)) {
                    continue; } }
            if (!HttpHeaderReader.isEof(operation) && HttpHeaderReader.getReadHandler(operation) != null)
            {
                // A zero-byte read stops the loop. A result of -1 sets eof and, like a positive
                // count, marks buffered data, so the next pass calls the handler.
                if (HttpHeaderReader.readBytes(operation) == 0) {
                    break; }
                HttpHeaderReader.markHeadersDone(operation);
            }
            else {
                break; }
        }
        
        // Re-arms the socket's inner handler if the loop ended with a handler waiting and no end
        // of stream.
        if (!HttpHeaderReader.isEof(operation) && HttpHeaderReader.getReadHandler(operation) != null &&
            !HttpHeaderReader.getSocket(operation).isReading()) {
            HttpHeaderReader.getSocket(operation).setReadHandler(HttpHeaderReader.getInnerHandler(operation)); }
    }
}
