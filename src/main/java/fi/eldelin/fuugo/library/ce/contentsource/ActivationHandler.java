package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.fuugo.utils.Error;

/**
 * Observer for activation of the data sources.
 * <p>
 * Once all are activated, onLoggedOut is called; on deactivation an error is reported.
 */
final class ActivationHandler implements PluginController.ActivationListener {
	final Ce ce;
	final Runnable timeoutTask;
	
	ActivationHandler(Ce ce, Runnable timeoutTask) {
		this.ce = ce;
		this.timeoutTask = timeoutTask;
	}
	
	/**
	 * Clearing the listener keeps this to one call. Removing the timeout stops a late error after
	 * success.
	 */
	@Override
	public final void onActivated() {
		ce.activated = true;
		ce.listener.onLoggedOut(ce);
		ce.pluginController.setActivationListener(null);
		ce.handler.removeCallbacks(timeoutTask);
	}
	
	/**
	 * Each inactive event reports the timeout's error; the timeout stays armed.
	 */
	@Override
	public final void onActivationChanged(boolean active) {
		if ( ! active) {
			ce.listener.onError(ce, new Error("fi.eldelin.fuugo.contentsource.error.problem.inactive"));
		}
	}
	
	
}
