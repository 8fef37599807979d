package fi.eldelin.fuugo.utils.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;

/**
 * STAND-IN for the in-app billing helper over Google Play's billing service, which is not
 * available here. It keeps the helper's calls and callbacks but never takes money: setup
 * succeeds, inventory queries report no purchases (and the store's details of the products it
 * lists), and every purchase attempt ends unpaid with an error result. Only a test lists
 * products in the store (listProductForTest).
 *
 * Callbacks come on the main thread, after the call that asked for them has returned, as the
 * real service's would.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	final Handler handler = new Handler(Looper.getMainLooper());
	/** The store's listing of the application's products by SKU: empty unless a test lists one. */
	static final Hashtable LISTING = new Hashtable();

	/** The store details found; the user owns nothing. */
	final Inventory inventory = new Inventory();
	boolean setupDone = false;
	boolean disposed = false;

	/**
	 * @param base64PublicKey the application's licence key, which would check the store's
	 *            signatures; the stand-in has none to check
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public final void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		if (setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		setupDone = true;
		handler.post(new IabSetupRunnable(listener,
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	/**
	 * Test hook: the store lists the product (itemType "inapp" or "subs", and the details JSON the
	 * store gives of it), as its console would. A listed product is not owned.
	 */
	public static void listProductForTest(String itemType, String skuDetailsJson) throws JSONException {
		SkuDetails details = new SkuDetails(itemType, skuDetailsJson);
		LISTING.put(details.getSku(), details);
	}

	/**
	 * Reports the inventory: no purchases owned and, when asked, the store details of those of
	 * moreSkus that the store lists.
	 */
	public final void queryInventoryAsync(boolean querySkuDetails, List moreSkus,
			QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		if (querySkuDetails && moreSkus != null) {
			for (Object sku : moreSkus) {
				if (LISTING.containsKey(sku)) {
					inventory.addSkuDetails((SkuDetails) LISTING.get(sku));
				}
			}
		}
		handler.post(new IabInventoryRunnable(listener,
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
	}

	/**
	 * Ends at once, unpaid: the listener gets an error result and no purchase.
	 */
	public final void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		handler.post(new IabPurchaseRunnable(listener,
				new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"Billing service unavailable: " + sku + " not purchased.")));
	}

	/**
	 * No purchase flow ever runs in another activity, so no result is this helper's: false.
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void dispose() {
		setupDone = false;
		disposed = true;
	}

	private void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	private void checkSetupDone(String operation) {
		checkNotDisposed();
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onInventoryQueried(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onPurchaseFinished(IabResult result, Purchase purchase);
	}
}
