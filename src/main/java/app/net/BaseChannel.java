/*
 * Abstract channel tied to a PlatformSocketProvider host. The final open() only delegates to the
 * subclass's openStream(), and duplicate() hands back another channel of the same base type.
 */
package app.net;

import app.collections.ObjectCollection;
import app.operation.StatusReporter;

import java.io.IOException;

/**
 * Base for channels created against a PlatformSocketProvider host.
 */
public abstract class BaseChannel extends StatusReporter implements StoppableResource {
    protected final PlatformSocketProvider host;

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void prepare() {
    }

    protected BaseChannel( PlatformSocketProvider host ) {
        this.host = host;
    }


    @Override
    public abstract void stop();

    public abstract ObjectCollection openStream() throws IOException;

    public final ObjectCollection open() throws IOException {
        return openStream();
    }

    public abstract BaseChannel duplicate();
}
