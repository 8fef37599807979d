package fi.eldelin.fuugo.utils.iab;

/**
 * Delivers an inventory query's result on the main thread.
 */
final class IabInventoryRunnable implements Runnable {

	final IabHelper.QueryInventoryFinishedListener listener;
	final IabResult result;
	final Inventory inventory;

	IabInventoryRunnable(IabHelper.QueryInventoryFinishedListener listener, IabResult result,
			Inventory inventory) {
		this.listener = listener;
		this.result = result;
		this.inventory = inventory;
	}

	@Override
	public final void run() {
		if (listener != null) {
			listener.onInventoryQueried(result, inventory);
		}
	}
}
