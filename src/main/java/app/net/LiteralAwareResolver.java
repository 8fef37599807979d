package app.net;

import app.core.ChainedException;
import java.net.UnknownHostException;

/**
 * Passes a request to lower layer resolver, but skips resolving if an IP literal is passed through
 * instead of a hostname.
 */
public final class LiteralAwareResolver implements HostResolver {
	private final HostResolver delegate;

	/**
	 * Creates a new IP literal aware resolver frontend
	 * @param delegate   actual resolver handling requests for real names
	 */
	public LiteralAwareResolver(HostResolver delegate) {
		this.delegate = delegate;
	}

	public final IpAddress[] resolve(String name) throws UnknownHostException {
		IpAddress[] result;

		// IP literals never reach the delegate. A parse failure is rethrown as the same checked
		// exception that the delegate throws.
		if(IpAddressUtils.isIpLiteral(name)) {
			try {
				result = new IpAddress[]{ new IpAddress(name) };
			} catch(ChainedException exc) {
				throw new UnknownHostException(exc.toString());
			}
		} else {
			result = this.delegate.resolve(name);
		}

		return result;
	}
}
