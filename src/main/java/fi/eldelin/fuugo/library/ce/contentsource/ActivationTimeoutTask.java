/*
 * Reports the inactive-source error to the Ce listener when run; Ce posts it with a ten-second
 * delay while waiting for activation.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.fuugo.utils.Error;

/**
 * Timeout task that reports a failed activation
 */
final class ActivationTimeoutTask implements Runnable {
	final Ce ce;
	
	ActivationTimeoutTask(Ce ce) {
		this.ce = ce;
	}
	
	@Override
	public final void run() {
		ce.listener.onError(ce, new Error("fi.eldelin.fuugo.contentsource.error.problem.inactive"));
	}
}
