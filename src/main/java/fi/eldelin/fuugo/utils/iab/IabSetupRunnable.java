package fi.eldelin.fuugo.utils.iab;

/**
 * Delivers a setup result on the main thread.
 */
final class IabSetupRunnable implements Runnable {

	final IabHelper.OnIabSetupFinishedListener listener;
	final IabResult result;

	IabSetupRunnable(IabHelper.OnIabSetupFinishedListener listener, IabResult result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public final void run() {
		if (listener != null) {
			listener.onIabSetupFinished(result);
		}
	}
}
