package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import java.io.IOException;

/**
 * A ProxyChannel with read, write, connect, option and readiness calls, most of which may throw
 * IOException.
 */
public interface PlatformSocket extends ProxyChannel {
	int read(final OctoBuffer buffer, final int length) throws IOException;

	int write(final DataReader source) throws IOException;

	Object setOption(final int option, final Object value);

	boolean startConnect(final Endpoint endpoint) throws IOException;

	Endpoint getRemoteAddress();

	boolean isReady() throws IOException;

	void shutdownOutput() throws IOException;
}
