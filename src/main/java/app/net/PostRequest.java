package app.net;

import app.core.DataReader;
import app.core.EndOfBufferException;
import app.operation.SchedulingShutdown;
import app.operation.HeaderReadOperation;
import app.operation.ShutdownReason;

//Beskriver/indeholder et PostRequest,

final public class PostRequest extends SchedulingShutdown {
    /**
     * Created once per request and bound to it; onStart hands it to chainAfter together with the
     * sent packet.
     */
    final private Runnable connectTask = new ConnectTimeoutTask(this);
    final Http10Socket owner;
    private byte[] body;

    private boolean inlineBody;

    //Paketet på forbindelsen vi prøver at oprette.
    DigestHandler request;


    // reader, hvor de resterende bytes er en del af det post request vi skal læse,
    public PostRequest(Http10Socket owner, DataReader reader, int bodyLength, boolean inlineBody) throws EndOfBufferException {
        super(owner.getContext());
        this.owner = owner;

        // læs post body hvis der er nogen
        if (bodyLength > 0) {
            // Exactly bodyLength bytes are consumed from the reader; with bodyLength 0 or less
            // nothing is read and body stays null.
            body = reader.readByteArray(bodyLength);
        }

        this.inlineBody = inlineBody;
    }

    static Http10Socket getOwner(PostRequest request) {
        return request.owner;
    }

    /** The request holds the channel its POST went out on: it is stopped with the request. */
    static void setChannel(PostRequest request, Channel channel) {
        request.addCheckedChild(channel);
    }

    /** The request holds the operation reading its response: it is stopped with the request. */
    static void setOperation(PostRequest request, HeaderReadOperation operation) {
        request.addCheckedChild(operation);
    }

    static boolean fail(PostRequest request, int status) {
        return request.shutdownWithCode(status);
    }

    static boolean failFrom(PostRequest request, ShutdownReason reason) {
        return request.takeOverFrom(reason);
    }

    static boolean finishFrom(PostRequest request, ShutdownReason source) {
        return request.takeOverFrom(source);
    }

    @Override
    protected final void onStart() {
        HttpRequestHeader request;
        // With inlineBody set, the FIN request is built and the body read in the constructor is
        // not sent.
        if (inlineBody) {
            request = Http10Socket.buildFinRequest(owner);
        } else {
            request = Http10Socket.buildPostRequest(owner, body);
        }

        Log.logWithLevel("Connect: " + this + ", sending POST message with Content-Length " + request.getBodyLength(), 15, "http10cc");

        // Assigns the field, not the local of the same name, so the sent packet stays reachable
        // after onStart returns.
        this.request = Http10Socket.getTarget(owner).connect(context.getTimeline(), owner.role, request);

        chainAfter(this.request, this.connectTask, defaultTask(this.request));
    }
}
