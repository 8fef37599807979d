/*
 * Each factory call opens a new java.nio object and wraps it: Selector.open in an NioSelector that
 * also gets this provider, ServerSocketChannel.open in a ServerChannel, and SocketChannel.open in
 * an NioSocket with false; an IOException from open reaches the caller.
 */
package app.net;

import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * {@link PlatformSocketProvider} that creates its selectors and channels with java.nio.
 */

public final class JavaNioProvider extends PlatformSocketProvider {

    @Override
    public final BaseChannel newSelector() throws IOException {
        return new NioSelector(this, Selector.open());
    }

    @Override
    public final StreamProvider newServerChannel() throws IOException {
        return new ServerChannel(ServerSocketChannel.open());
    }

    @Override
    public final String toString() {
        return "JavaNIO";
    }

    @Override
    public final PlatformSocket newSocketChannel() throws IOException {
        return new NioSocket(SocketChannel.open(), false);
    }


}
