package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.ce.ContentEngine;

/**
 * Cleanup task that closes the ContentEngine.
 * 
 * The operation is done in a separate thread.
 */
final class KillApplicationTask implements Runnable {
	final Ce ce;
	
	KillApplicationTask(Ce ce) {
		this.ce = ce;
	}
	
	/**
	 * onReady is called from this thread even when init never ran.
	 */
	@Override
	public final void run() {
		if (ce.initialized) {
			ContentEngine.getInstance().close();			
		}
		
		ce.listener.onReady(ce);
	}
}
