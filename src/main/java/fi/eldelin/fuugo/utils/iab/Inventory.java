package fi.eldelin.fuugo.utils.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The products a query found: their details and the purchases the user owns, by SKU.
 */
public class Inventory {

	private final HashMap skuMap = new HashMap();
	private final HashMap purchaseMap = new HashMap();

	Inventory() {
	}

	/**
	 * Null when the store gave no details for sku.
	 */
	public final SkuDetails getSkuDetails(String sku) {
		return (SkuDetails) skuMap.get(sku);
	}

	/**
	 * Null when the user does not own sku.
	 */
	public final Purchase getPurchase(String sku) {
		return (Purchase) purchaseMap.get(sku);
	}

	public final boolean hasPurchase(String sku) {
		return purchaseMap.containsKey(sku);
	}

	public final List getAllPurchases() {
		return new ArrayList(purchaseMap.values());
	}

	final void addSkuDetails(SkuDetails details) {
		skuMap.put(details.getSku(), details);
	}

	/**
	 * Test hook: records purchase as owned, as a paid purchase would. Nothing but a test calls
	 * this; the stand-in billing service never sells anything.
	 */
	public final void addPurchaseForTest(Purchase purchase) {
		purchaseMap.put(purchase.getSku(), purchase);
	}
}
