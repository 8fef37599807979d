package fi.eldelin.fuugo.utils.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the store tells of one product (SKU): its price, title and description, from the
 * store's JSON.
 */
public class SkuDetails {

	private final String itemType;
	private final String json;
	private final String sku;
	private final String price;
	private final String title;
	private final String description;

	public SkuDetails(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public final String getSku() {
		return sku;
	}

	public final String getPrice() {
		return price;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "SkuDetails(type:" + itemType + "):" + json;
	}
}
