package fi.eldelin.fuugo.utils.iab;

/**
 * Delivers the end of a purchase attempt on the main thread. The stand-in never has a purchase
 * to deliver.
 */
final class IabPurchaseRunnable implements Runnable {

	final IabHelper.OnIabPurchaseFinishedListener listener;
	final IabResult result;

	IabPurchaseRunnable(IabHelper.OnIabPurchaseFinishedListener listener, IabResult result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public final void run() {
		if (listener != null) {
			listener.onPurchaseFinished(result, null);
		}
	}
}
