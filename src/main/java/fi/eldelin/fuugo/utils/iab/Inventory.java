package fi.eldelin.fuugo.utils.iab;

import java.util.HashMap;

/**
 * The products a query found: their details by SKU.
 */
public class Inventory {

	private final HashMap skuMap = new HashMap();

	Inventory() {
	}

	/**
	 * Null when the store gave no details for sku.
	 */
	public final SkuDetails getSkuDetails(String sku) {
		return (SkuDetails) skuMap.get(sku);
	}

	final void addSkuDetails(SkuDetails details) {
		skuMap.put(details.getSku(), details);
	}
}
