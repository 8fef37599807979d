package fi.eldelin.fuugo.utils.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its JSON (with the product id) and the store's
 * signature of that JSON.
 */
public class Purchase {

	private final String itemType;
	private final String originalJson;
	private final String signature;
	private final String sku;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		sku = o.optString("productId");
	}

	public final String getSku() {
		return sku;
	}

	public final String getOriginalJson() {
		return originalJson;
	}

	public final String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + originalJson;
	}
}
