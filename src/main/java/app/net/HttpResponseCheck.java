/*
 * Runs after an HTTP request on the owner's connection ends. A connection that did not reach a
 * final state finishes the owner with the connection as its shutdown reason. A final response with
 * status 200 runs the callback. Any other response is logged together with part of its body, and
 * the owner is aborted.
 */
package app.net;

import app.operation.ShutdownReason;

public final class HttpResponseCheck implements Runnable
{
	private final Runnable callback;
	final HttpWriteChannel owner;

	HttpResponseCheck(HttpWriteChannel c, Runnable r)
	{
		owner = c;
		callback = r;
	}

	@Override
	public final void run()
	{
		if (!HttpWriteChannel.getConnection(this.owner).isFinal())
		{
			Log.logWithLevel(
				"HTTP request " + HttpWriteChannel.getConnection(this.owner) + " failed with status " + HttpWriteChannel.getConnection(this.owner).statusText(),
				10, "httpstream");
			HttpWriteChannel.finishWith(this.owner, (ShutdownReason) HttpWriteChannel.getConnection(this.owner));
		}
		else
		{
			final HttpResponse r = HttpWriteChannel.getConnection(this.owner).getLoader();
			// The callback runs only for status 200; every other status takes the abort path.
			if (r.formatPragmas() == 200) this.callback.run();
			else
			{
				Log.logWithLevel("Protocol error: Client received response\n" + r + "\nfrom " + HttpWriteChannel.getConnection(this.owner).location, 10, "httpstream");
				Log.logWithLevel("Protocol error: received unexpected response entity:\n" + r.getBodyStream().readerAt(256).asString() + "\nfrom " + HttpWriteChannel.getTransport(this.owner).getRemoteEnd(), 10, "httpstream");
				HttpWriteChannel.abort(this.owner);
			}
		}
	}
}
