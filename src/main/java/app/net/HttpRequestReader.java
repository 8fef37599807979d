/*
 * Reads the first request header from an accepted HTTP stream and hands it on. `stop` is the read
 * handler and loops on the stream state. State 0 tries to parse a header: once one is complete it
 * cancels the timeout, detaches itself, resolves a listener through DispatchHttp and dispatches a
 * DispatchedHttpRequest; otherwise it waits for more input. State 1 drains and discards input, and
 * state 2 means the client closed. `onReadProgress` reschedules the timeout and registers this
 * object as runnable and read handler. `run` only logs why the connection ended.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.HttpHeaderReader;
import app.operation.SyncTSComponent;
import app.operation.TimeoutTask;

public final class HttpRequestReader 
        implements Stoppable, Runnable {
    final DispatchHttp owner;
    final HttpHeaderReader stream;
    final TimeoutTask requestParser;
    final AbstractConnectionMethod logPrefix;

    HttpRequestReader(DispatchHttp owner,
            HttpHeaderReader stream) {
        this.owner = owner;
        this.stream = stream;
        this.logPrefix = stream.getLocalAddress();
        // Timeout tied to the stream; `run` uses `hasFired` to tell an idle timeout from a read
        // failure.
        this.requestParser
            = new TimeoutTask(stream);
    }

    @Override
    public final void stop() {
        // Only state 1 with a negative read result goes around again; every other branch returns.
        while (true) {
            switch(stream.getState()) {
                case 0:
                    {
                        HttpRequestHeader header = (HttpRequestHeader)
                            stream.readHeader(false);
                        // A null header means it is not complete yet, so control falls through to
                        // re-register as read handler.
                        if (header != null) {
                            requestParser.cancel();
                            // Before the stream is handed on, this reader is removed both as
                            // runnable and as read handler.
                            stream.removeRunnable(this);
                            stream.clearReadHandler(this);

                            // Resolve address:
                            String [] params = new String [2];
                            DispatchHttp hostFinder = this.owner;
                            // When stream option 13 is Boolean.TRUE, the request gets a null
                            // DispatchHttp.
                            if (stream.readObject(13)
                                    == Boolean.TRUE)
                                hostFinder = null;
                            // `resolve` fills the two entries of `params`, which go into the log
                            // line and into the request.
                            RequestListener match = 
                                DispatchHttp.resolve(this.owner, header, params);
                            HttpRequestListener listener = match;
                            SyncTSComponent dispatchMachine;
                            if (listener != null) {
                                dispatchMachine = 
                                    match.context;
                                Log.logWithLevel(this.logPrefix + " --> " + 
                                        DispatchHttp.bindAddressOf(this.owner) + 
                                        ": HTTP request (" + params[0] + 
                                        ", " + params[1] + ")", 
                                        15, "socksys");
                            } else {
                                String path = header.getFile();
                                // The unmatched path is cut to its first 40 characters, for the
                                // log only.
                                if (path.length() > 40) {
                                    path = path.substring(0, 40);
                                }
                                if (DispatchHttp.hubOf(this.owner).settings.enabled) {
                                    Log.logWithLevel(this.logPrefix + " --> " + 
                                            DispatchHttp.bindAddressOf(this.owner) + ":" + path + 
                                            ": No listener for this URL", 
                                            15, "socksys");
                                }
                                // With no matching listener the close listener takes the request,
                                // running in the stream's own context.
                                listener = DispatchHttp.getCloseListener();
                                dispatchMachine = this.stream.context;
                            }

                            DispatchedHttpRequest req;
                            req = new DispatchedHttpRequest
                                (hostFinder, header, 
                                 params[0], params[1],
                                 dispatchMachine, listener);
                            // Stamped before `dispatchHeaders`, so the listener sees the arrival
                            // time.
                            req.requestTime = stream.context.currentMillis();
                            req.dispatchHeaders(stream);
                            return;
                        }

                        stream.setReadHandler(this);
                    }
                    return;
                case 1:
                    {
                        // Bytes read here are discarded. A result of 0 waits for more input, and a
                        // negative result re-reads the state.
                        OctoBuffer trash = new OctoBuffer();
                        int ret;
                        do {
                            ret = stream.read(trash);
                            if (ret > 0) {
                                trash.clear();
                            }
                        } while (ret > 0);

                        if (ret == 0) {
                            stream.setReadHandler(this);
                            return;
                        } else {
                            continue;
                        }
                    }
                case 2:
                    if (DispatchHttp.hubOf(this.owner).settings.enabled) {
                        Log.logWithLevel(this.logPrefix + " --> " + 
                                DispatchHttp.bindAddressOf(this.owner) + ": Client closed persisting HTTP connection", 
                                15, "socksys");
                    }
                    // Client closed: detach, then `onBegin` on the stream.
                    stream.removeRunnable(this);
                    stream.onBegin();
                    return;
                // Unknown states are logged at level 5 and handled as a close.
                default:
                    Log.logWithLevel("Strange state for httpReader: " + 
                            stream.getState(), 5, "socksys");
                    stream.onBegin();
                    return;
            }
        }
    }

    final void onReadProgress(int bytes) {
        // The timeout is rearmed with the byte count only while the stream is open; this object is
        // registered either way.
        if (!stream.isShutDown()) {
            requestParser.schedule(bytes);
        }
        stream.addRunnable(this);
        stream.setReadHandler(this);
    }

    @Override
    public final void run() {
        if (requestParser.hasFired()) {
            if (DispatchHttp.hubOf(this.owner).settings.enabled) {
                Log.logWithLevel(this.logPrefix + " --> " + 
                        DispatchHttp.bindAddressOf(this.owner) + ": We closed persisting HTTP connection", 
                        15, "socksys");
            }
        } else {
            if (DispatchHttp.hubOf(this.owner).settings.enabled) {
                Log.logWithLevel(this.logPrefix + " --> " + 
                        DispatchHttp.bindAddressOf(this.owner) + ": Could not read HTTP request: " + 
                        this.stream.statusCode(), 
                        15, "socksys");
            }
        }
    }

}
