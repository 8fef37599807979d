/*
 * Opens and tracks listening sockets for a set of addresses, keeping one socket per address in
 * socketMap. listen picks the handler by address type: routes use the datagram listener,
 * transports the stream listener, HTTP addresses the HTTP listener, and codecs the packet
 * listener. Each new socket is stored, started as a running child, and given a
 * ListenerShutdownHandler. Addresses already in the map are skipped, and the map is emptied in
 * transformReason.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.core.ChainedException;
import app.operation.ImmediateShutdown;
import app.operation.ShutdownReason;

public final class ReconfigurableListener extends ImmediateShutdown {
	private TransportHandler httpListener;
	private AcceptedChannelHandler streamListener;
	private CallbackTarget datagramListener;
	private final ObjectHashMap socketMap = new ObjectHashMap();
	private final SocketSystem context5;
	private ResultListener packetListener;
	
	
	static ObjectHashMap getSocketMap(ReconfigurableListener rListener) {
		return rListener.socketMap;
	}
	
	
	static boolean takeOver(ReconfigurableListener rListener, ShutdownReason rReason, String sLabel) {
		return rListener.takeOverWithLabel(rReason, sLabel);
	}
	
	
	public final void setPacketListener(ResultListener dHandler) {
		// Entries whose key is a Codec get the new receiver; other entries keep theirs.
		packetListener = dHandler;
		ValueIterator vIter = socketMap.entryCollection();
		while (vIter.hasNext()) {
			if (vIter.next() instanceof Codec) {
				ListeningSession rSession = (ListeningSession) vIter.currentValue();
				rSession.onResult(dHandler);
			}
		}
	}
	
	
	public final void listen(AddressSet mMulti) {
		AbstractConnectionMethod[] aAddresses = mMulti.mapEach(Rewriter.NONE_REWRITER).getAddresses();
		for (int iLoop = 0; iLoop < aAddresses.length; iLoop++) {
			// Each address is handled on its own: a ChainedException for one address is logged and
			// the loop moves on to the next.
			try {
				// This first pass only validates. A known type without its listener throws. An
				// unknown type is logged but still reaches the second pass, where it is logged
				// again and skipped.
				if (aAddresses[iLoop] instanceof AbstractRoute) {
					if (datagramListener == null)
						throw new ChainedException(aAddresses[iLoop], "Datagram addresses not supported here");
				} else if (aAddresses[iLoop] instanceof Transport) {
					if (streamListener == null)
						throw new ChainedException(aAddresses[iLoop], "Stream addresses not supported here");
				} else if (aAddresses[iLoop] instanceof HttpAddress) {
					if (httpListener == null)
						throw new ChainedException(aAddresses[iLoop], "HTTP addresses not supported here");
				} else if (aAddresses[iLoop] instanceof Codec) {
					if (packetListener == null)
						throw new ChainedException(aAddresses[iLoop], "Packet addresses not supported here");
				} else
					Log.logWithLevel("Strange type of socket address: " + aAddresses[iLoop].getClass(), 5, "socksys");
				AbstractConnectionMethod cAddress = aAddresses[iLoop];
				// Duplicates are ignored, whether they repeat within this set or were opened by an
				// earlier call.
				if (!socketMap.contains(cAddress)) {
					ManagedSocket mSocket;
					if (cAddress instanceof AbstractRoute)
						mSocket = ((AbstractRoute) cAddress).createHandlerFor(context5, datagramListener);
					else if (cAddress instanceof Transport)
						mSocket = ((Transport) cAddress).open(context5, streamListener);
					else if (cAddress instanceof HttpAddress)
						mSocket = ((HttpAddress) cAddress).open(context5, httpListener);
					else if (cAddress instanceof Codec)
						mSocket = ((Codec) cAddress).createSession(context5, packetListener);
					else {
						Log.logWithLevel("Strange type of socket address: " + cAddress.getClass(), 5, "socksys");
						continue;
					}
					socketMap.put(cAddress, mSocket);
					addChildAndRun(mSocket);
					mSocket.addRunnable(new ListenerShutdownHandler(this, cAddress, mSocket));
				}
			} catch (ChainedException cEx) {
				Log.logWithSource(cEx, "Argument to ReconfigurableListener.listen(MultiSocketAddress) needs sanitizing: " + aAddresses[iLoop], 5, "socksys");
			}
		}
	}
	
	
	@Override
	protected final Object transformReason(int iCode, Object oReason) {
		// Every socket entry is forgotten on shutdown, then the base transform produces the
		// reason.
		socketMap.clear();
		return super.transformReason(iCode, oReason);
	}
	
	
	public ReconfigurableListener(SocketSystem cManager) {
		super(cManager.settings);
		context5 = cManager;
	}
}
