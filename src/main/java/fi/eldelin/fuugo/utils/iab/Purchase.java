package fi.eldelin.fuugo.utils.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its JSON (order id, product id, time, state, payload,
 * token) and the store's signature of that JSON.
 */
public class Purchase {

	private final String itemType;
	private final String originalJson;
	private final String signature;
	private final String orderId;
	private final String packageName;
	private final String sku;
	private final long purchaseTime;
	private final int purchaseState;
	private final String developerPayload;
	private final String token;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		orderId = o.optString("orderId");
		packageName = o.optString("packageName");
		sku = o.optString("productId");
		purchaseTime = o.optLong("purchaseTime");
		purchaseState = o.optInt("purchaseState");
		developerPayload = o.optString("developerPayload");
		token = o.optString("token", o.optString("purchaseToken"));
	}

	public final String getItemType() {
		return itemType;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getSku() {
		return sku;
	}

	public final long getPurchaseTime() {
		return purchaseTime;
	}

	public final int getPurchaseState() {
		return purchaseState;
	}

	public final String getDeveloperPayload() {
		return developerPayload;
	}

	public final String getToken() {
		return token;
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
