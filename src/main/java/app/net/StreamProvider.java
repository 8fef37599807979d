package app.net;

import java.io.IOException;

/**
 * A handler that may open a stream.
 */
public interface StreamProvider extends ProxyChannel {
	/** Opens a new stream to the resource handled by this provider.
	 * @return The opened stream. */
	PlatformSocket openStream() throws IOException;
}
