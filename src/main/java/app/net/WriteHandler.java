package app.net;

/**
 * Callback for a socket that has become writable.
 */
public interface WriteHandler {

    /**
     * Called to indicate that the socket may be written to.
     * <p/>
     * The callee justifies the interest by setting InterestSocket.writeJustified.  this flag is reset to false before each
     * call.  if the callee does not justify interest, the handler is unset and receives no further callbacks.
     */
    public void onWritable();
}
