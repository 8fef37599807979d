/*
 * Base for NIO selectable channels supplied by subclasses through getChannel(). It registers the
 * channel with a selector, switches it to non-blocking mode and closes it on stop. A closed
 * channel is tolerated: registration then returns null and configuration is skipped without a log.
 * Other I/O errors during closing or configuring are only logged.
 */
package app.net;

import app.operation.StatusReporter;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.spi.AbstractSelectableChannel;

public abstract class NioChannel extends StatusReporter implements ProxyChannel {

	@Override
	public final AbstractHandler createChannel(BaseChannel behandler) {
		NioSelectionKey result=null;
		try {
			// Registers with an interest set of 0, so the selector reports nothing for this
			// channel until interest ops are set on the key; the handler must be a NioSelector.
			result = new NioSelectionKey(this,behandler, getChannel().register(((NioSelector)behandler).selector, 0));
		} catch (ClosedChannelException e) {
		}
		return result;
	}

	@Override
	public void stop() {
		try {
			AbstractSelectableChannel result=getChannel();
			if (result!=null) result.close();
		} catch (IOException e) {
			Log.logWithSource(
					"When closing socket: "+e, null, 138, "nio");
		}
	}

	@Override
	public final void configureNonBlocking() {
		// ClosedChannelException is caught before the IOException it extends, so a closed channel
		// is ignored without logging.
		try {
			getChannel().configureBlocking(false);
		} catch(ClosedChannelException e) {
		} catch (IOException e) {
			Log.logWithSource(
					"When configureing blocking: "+e, null, 138, "nio");
		}
	}
	
	abstract AbstractSelectableChannel getChannel();

}
