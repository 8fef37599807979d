/*
 * Runnable that, when run, asks a ChannelHandle to clear its read handler, passing the Stoppable
 * given at construction. Both references are fixed, and toString names them both.
 */
package app.core;

import app.net.ChannelHandle;
import app.net.Stoppable;

public final class ReadableUnsetTask implements Runnable {
    /***** PUBLIC METHODS *****/

    @Override
    public final void run() {
        channel.clearReadHandler(readable);
    }

    /***** PRIVATE DATA AND METHODS *****/

    private final ChannelHandle channel;
    private final Stoppable readable;

    ReadableUnsetTask(ChannelHandle channel, Stoppable c) {
        this.channel = channel;
        this.readable = c;
    }

    @Override
    public final String toString() {
        return "arUnsetReadable of " + readable + " from " + channel;
    }
}
