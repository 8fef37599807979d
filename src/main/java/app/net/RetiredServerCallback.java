package app.net;

import app.core.ConfigParser;
import app.operation.XmlRequestOperation;
import app.xml.XmlElement;

/**
 * Accepted documents pass on to DirQuery.handleResponse, including one that marks the server
 * retired.
 */
public final class RetiredServerCallback extends XmlRequestOperation {
	final DirQuery owner;

	RetiredServerCallback(final DirQuery owner, final SocketSystem loader, final String url, final AddressSet data,
			final HttpRequestHeader filterGroup) {
		super(loader, url, data, filterGroup);
		this.owner = owner;
	}

	@Override
	protected final int handleDocument(final UrlLoader loader, final XmlElement xml) {
		if (xml == null) {
			reportFailure(loader, "Got 404 return");
			return 40104;
		}
		// A retired server clears the owner's resolved value, yet its response is still passed on.
		if (ConfigParser.getBoolOrDefault(xml, "retiredServer", false))
			DirQuery.getOwner(this.owner).lastQuery = 0L;
		DirQuery.handleResponse(this.owner, xml);
		return 40001;
	}

	@Override
	protected final void reportFailure(final UrlLoader loader, final String reason) {
		Log.logWithLevel("Dirserver " + loader.getUrl() + " failed: " + reason, 12, logName);
		DirQuery.getOwner(this.owner).lastQuery = 0L;
	}
}
