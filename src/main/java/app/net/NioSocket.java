/*
 * Moves bytes between the channel and the program's own buffer types. Reads go through an array
 * borrowed from the shared pool and are copied into the target buffer. Writes wrap the reader's
 * backing array directly and advance the reader by what the channel accepted. The bound flag
 * controls whether a local address is reported: bind, a successful startConnect and a successful
 * isReady set it, and stop clears it. stop also removes any handle from a static registry under a
 * shared lock.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.DataReader;
import app.core.OctoBuffer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

/**
 * PlatformSocket over an NIO SocketChannel. An IOException from read, write or startConnect stops the
 * socket before it is rethrown.
 */
public final class NioSocket extends NioChannel implements PlatformSocket
{
    /** Read buffers shared by every socket. */
    private static final BufferPool buffers = new BufferPool();

    @Override
    public final int read(final OctoBuffer buffer, final int maxLength) throws IOException
    {
        // The pooled array goes back in the finally block on every path, including a failed read.
        byte[] bytes = buffers.acquire();
        final int bytesRead;
        try
        {
            // The read is capped at the smaller of maxLength and the pool array's length, e.g. a
            // request for 100000 bytes with an 8192-byte array reads at most 8192.
            final ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, 0, (maxLength < bytes.length) ? maxLength : bytes.length);
            IOException exception;
            try
            {
                bytesRead = channel.read(byteBuffer);
            }
            catch (IOException e)
            {
                exception = e;
                stop();
                throw exception;
            }
            // At end of stream the channel returns -1, nothing is copied, and -1 is passed back to
            // the caller.
            if (bytesRead != -1) buffer.write(bytes, 0, bytesRead);
        }
        finally
        {
            buffers.release(bytes);
        }
        return bytesRead;
    }
    
    @Override
    public final int write(final DataReader reader) throws IOException
    {
        ByteBuffer src2 = null;
        final byte[] b;
        ByteBuffer src;
        // For a direct reader, the bytes from the offset to the array's end go first, then the
        // first getWriteIndex() bytes, in one gathering write.
        if (reader.isDirect())
        {
            b = reader.backingArray();
            src = ByteBuffer.wrap(b, reader.getOffset(), b.length - reader.getOffset());
            src2 = ByteBuffer.wrap(b, 0, reader.getWriteIndex());
        }
        else
        {
            src = ByteBuffer.wrap(reader.backingArray(), reader.getOffset(), reader.available());
        }
        final int wroteBytes;
        IOException exception;
        try
        {
            if (src2 == null)
            {
                wroteBytes = channel.write(src);
            }
            else
            {
                // The long result fits in an int because it is bounded by the two wrapped ranges,
                // which lie inside one array.
                wroteBytes = (int)channel.write(new ByteBuffer[] { src, src2 });
            }
            // Only the accepted bytes are consumed, so a partial write leaves the rest for the
            // next call, and a write of 0 leaves the reader unchanged.
            if (wroteBytes > 0) reader.seek(wroteBytes);
        }
        catch (IOException e)
        {
            exception = e;
            stop();
            throw exception;
        }
        return wroteBytes;
    }
    
    /**
     * Applies an option, and always returns null. Option 1 is keep-alive and 2 is
     * TCP_NODELAY, both Boolean. Option 6 is linger: null turns it off, an Integer sets seconds.
     * Other codes are ignored, and failures are logged, not thrown.
     */
    @Override
    public final Object setOption(final int o, final Object value)
    {
        switch (o)
        {
            case 1:
            {
                // Unboxing throws if value is null or not a Boolean; only the linger option
                // accepts null.
                boolean keepAlive = (boolean)value;
                try
                {
                    channel.socket().setKeepAlive(keepAlive);
                }
                catch (IOException e)
                {
                    Log.logWithSource("When setting tcpNoDelay: " + e, null, 138, "nio");
                }
                break;
            }
            case 6:
            {
                if (value == null)
                {
                    setLinger(false, 0);
                    break;
                }
                setLinger(true, (int)value);
                break;
            }
            case 2:
            {
                boolean isTcpNoDelay = (boolean)value;
                try
                {
                    channel.socket().setTcpNoDelay(isTcpNoDelay);
                }
                catch (IOException e)
                {
                    Log.logWithSource("When setting tcpNoDelay: " + e, null, 138, "nio");
                }
                break;
            }
        }
        return null;
    }
    
    @Override
    public final void stop()
    {
        super.stop();
        bound = false;
        // The unsynchronized test skips the lock when there is no handle. It is repeated under the
        // lock so two threads stopping at once cannot both remove the entry.
        if (handleId != null) synchronized (lock)
        {
            if (handleId != null)
            {
                registry.remove(handleId);
                handleId = null;
            }
        }
    }
    
    @Override
    public final void bind(final Endpoint endpoint) throws IOException
    {
        channel.socket().bind(SocketAddresses.toSocketAddress(endpoint));
        bound = true;
    }
    
    @Override
    public final void setReuseAddress(final boolean bind)
    {
        try
        {
            channel.socket().setReuseAddress(bind);
        }
        catch (IOException e)
        {
            Log.logWithSource("When setting setReuseAddress: " + e, null, 138, "nio");
        }
    }
    
    @Override
    final AbstractSelectableChannel getChannel()
    {
        return channel;
    }
    
    @Override
    public final boolean startConnect(final Endpoint fileProcessor2) throws IOException
    {
        try
        {
            // SocketChannel.connect returns false while the connection is still pending, and
            // isReady must then complete it.
            final boolean connected = channel.connect(new InetSocketAddress(fileProcessor2.toInetAddress(), fileProcessor2.getPort()));
            if (connected) bound = true;
            return connected;
        }
        catch (IOException e)
        {
            stop();
            throw e;
        }
    }
    
    @Override
    public final Endpoint getRemoteAddress()
    {
        // Returns null while the socket is unconnected, since the channel then reports no remote
        // address.
        if (channel == null) return null;
        final InetSocketAddress address = (InetSocketAddress)channel.socket().getRemoteSocketAddress();
        return (address == null) ? null : new Endpoint(address.getAddress().getAddress(), address.getPort());
    }
    
    @Override
    public final Endpoint getLocalAddress()
    {
        // A local address is reported only after bind or a completed connect; otherwise the result
        // is null.
        if (!bound) return null;
        final SocketAddress address = channel.socket().getLocalSocketAddress();
        return (address == null) ? null : SocketAddresses.toEndpoint(address);
    }
    
    @Override
    public final boolean isReady() throws IOException
    {
        try
        {
            // finishConnect returns false while the connect is still in progress, so callers
            // repeat this until it returns true.
            final boolean connectionReady = channel.finishConnect();
            if (connectionReady) bound = true;
            return connectionReady;
        }
        catch (IOException e)
        {
            final String msg = e.getMessage();
            // Depending on the exception's message text, the failure is either rethrown as is or
            // replaced by an InterruptedIOException. The replacement keeps only the message, not
            // the original cause or type.
            if (msg == null || msg.length() <= 11 || msg.charAt(11) != 'r') throw new InterruptedIOException("" + e.getMessage());
            throw e;
        }
    }
    
    @Override
    public final void shutdownOutput() throws IOException
    {
        channel.socket().shutdownOutput();
    }
    
    NioSocket(final SocketChannel channel, final boolean bound)
    {
        this.handleId = null;
        this.bound = bound;
        this.channel = channel;
    }
    
    /**
     * Failures are only logged, like the other option setters.
     */
    private void setLinger(final boolean onOff, final int linger)
    {
        IOException e;
        try
        {
            channel.socket().setSoLinger(onOff, linger);
            return;
        }
        catch (IOException e2)
        {
            e = e2;
        }
        Log.logWithSource("When setting soLinger: " + e, null, 138, "nio");
    }
    
    private boolean bound;
    private SocketChannel channel;
    private static final ObjectHashMap registry = new ObjectHashMap();
    private String handleId;
    private static final TimedWaiter lock = TimedWaiter.forObject("NIOSocketChannel");
}
