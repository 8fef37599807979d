package fi.eldelin.fuugo.utils.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the store tells of one product (SKU): its type, price, title and description, from the
 * store's JSON.
 */
public class SkuDetails {

	private final String itemType;
	private final String json;
	private final String sku;
	private final String type;
	private final String price;
	private final String title;
	private final String description;

	public SkuDetails(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public final String getItemType() {
		return itemType;
	}

	public final String getSku() {
		return sku;
	}

	public final String getType() {
		return type;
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
		return "SkuDetails:" + json;
	}
}
