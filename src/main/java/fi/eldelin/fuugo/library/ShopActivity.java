package fi.eldelin.fuugo.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.utils.Error;
import fi.eldelin.fuugo.utils.iab.Purchase;
import fi.eldelin.fuugo.utils.iab.SkuDetails;
import fi.eldelin.fuugo.utils.login.KeyRing;
import fi.eldelin.fuugo.utils.net.GetQuery;
import fi.eldelin.fuugo.utils.store.ProductData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop: the products of the "product.data" extra are shown three to a page, with the
 * details Google Play gives for them; buying goes through the billing helper, and a purchase is
 * verified with the customer server before the activity returns OK (with the data address ref it
 * was given, so that the caller retries the playback).
 * <p>
 * Extras: "…public.key" (the billing public key), "…product.data" (a Vector of ProductData),
 * optional "…data.address.ref".
 */
public class ShopActivity extends BaseIabActivity {

	View progressView;
	ShopPagerAdapter pagerAdapter;

	private ProgressDialog waitDialog = null;
	private final Handler handler = new Handler();
	private final List products = new Vector();
	private boolean active = false;

	/**
	 * A verification answer is valid when it is a JSON object that names no errors.
	 */
	static boolean isValidResponse(String response) {
		try {
			return !new JSONObject(response).has("errors");
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * The errors of a verification answer: the "errors" of a JSON object (each a message, or an
	 * object with "title", "message" and "details"); any other text is one error.
	 */
	static Vector parseErrors(String response) {
		Vector errors = new Vector();
		try {
			JSONArray array = new JSONObject(response).getJSONArray("errors");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					errors.add(new Error(item.optString("title", "Purchase not verified"),
							item.optString("message"), item.optString("details", null)));
				} else {
					errors.add(new Error("Purchase not verified", array.getString(i)));
				}
			}
		} catch (JSONException e) {
			errors.add(new Error("Purchase not verified", response));
		}
		return errors;
	}

	final boolean isActive() {
		return active && !isFinishing();
	}

	/**
	 * Billing is set up: the store is asked for the details of the products.
	 */
	final void initialize() {
		List skus = new ArrayList();
		for (Object product : products) {
			skus.add(((ProductData) product).getSku());
		}
		iabHelper.queryInventoryAsync(true, skus, new ShopInventoryListener(this, products));
	}

	final void showError(String title, String message) {
		displayError(title, message, null);
	}

	final void displayError(String title, String message, String details) {
		Vector errors = new Vector();
		errors.add(new Error(title, message, details));
		displayErrors(errors);
	}

	final void displayErrors(Vector errors) {
		handler.post(new ShowErrorDialogTask(this, errors));
	}

	final void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	final void startPurchase(String sku) {
		String msg = "startPurchase() - " + sku;
		progressView.setVisibility(View.VISIBLE);
		waitDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait), true, false);
		// 24: the request codes 20 to 23 are BaseActivity's
		iabHelper.launchPurchaseFlow(this, sku, 24, new ShopPurchaseListener(this), "");
	}

	/**
	 * The purchase is sent to the customer server of the logged-in user, which answers whether it
	 * holds (ShopPurchaseVerifyListener).
	 */
	final void startPurchaseVerification(Purchase purchase) {
		KeyRing keyRing = getBaseApplication().getKeyRing();
		if (!keyRing.hasUserKey()) {
			displayError("Purchase not verified", "No user account to verify the purchase with", purchase.getSku());
			return;
		}
		String url = keyRing.getUserKey().getBaseUrl() + "purchase/verify"
				+ "?session_id=" + URLEncoder.encode(keyRing.getUserKey().getSessionId())
				+ "&purchase=" + URLEncoder.encode(purchase.getOriginalJson())
				+ "&signature=" + URLEncoder.encode(purchase.getSignature());
		String msg = "startPurchaseVerification() - " + url;
		new GetQuery(url).execute(new ShopPurchaseVerifyListener(this, purchase));
	}

	/**
	 * The purchase holds: the caller gets OK, and with it the address of the content to retry.
	 */
	final void addProduct(Purchase purchase, String response) {
		String msg = "addProduct() - " + purchase.getSku() + ", " + response;
		dismissWaitDialog();
		progressView.setVisibility(View.GONE);
		Intent result = new Intent();
		if (getIntent().hasExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref")) {
			DataAddress ref = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address.ref");
			result.putExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref", ref);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		active = true;
		setContentView(R.layout.activity_shop);
		progressView = findViewById(R.id.empty_view);
		pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager());
		((ViewPager) findViewById(R.id.pager)).setAdapter(pagerAdapter);

		// Only ProductData entries name products.
		Vector data = (Vector) getIntent().getSerializableExtra("fi.eldelin.fuugo.library.extras.id.product.data");
		if (data != null) {
			for (Object o : data) {
				if (o instanceof ProductData) {
					products.add(o);
				}
			}
		}

		progressView.setVisibility(View.VISIBLE);
		String publicKey = getIntent().getStringExtra("fi.eldelin.fuugo.library.extras.id.public.key");
		startIabSetup(publicKey, new ShopSetupListener(this));
	}

	@Override
	public void onDestroy() {
		active = false;
		dismissWaitDialog();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * A product as one badge shows it: its SKU with the store's title, price and description.
	 */
	public static class ProductBadgeData implements Parcelable {

		public static final Parcelable.Creator CREATOR = new ProductBadgeDataCreator();

		final String sku;
		final String title;
		final String price;
		final String description;

		ProductBadgeData(SkuDetails details, ProductData product) {
			sku = product.getSku();
			title = details.getTitle();
			price = details.getPrice();
			description = details.getDescription();
		}

		ProductBadgeData(Parcel parcel) {
			sku = parcel.readString();
			title = parcel.readString();
			price = parcel.readString();
			description = parcel.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			// read back in the same order by the Parcel constructor
			parcel.writeString(sku);
			parcel.writeString(title);
			parcel.writeString(price);
			parcel.writeString(description);
		}

		@Override
		public String toString() {
			return "ProductBadgeData@sku=" + sku;
		}
	}

	/**
	 * One page of the shop: a badge (adapter_product_badge) per product given to newInstance.
	 */
	public static class ProductFragment extends Fragment {

		static Fragment newInstance(Vector badgeData) {
			ProductFragment fragment = new ProductFragment();
			Bundle arguments = new Bundle();
			arguments.putParcelableArrayList("fi.eldelin.fuugo.library.extras.id.product.badges", new ArrayList(badgeData));
			fragment.setArguments(arguments);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_product, container, false);
			ArrayList badges = getArguments().getParcelableArrayList("fi.eldelin.fuugo.library.extras.id.product.badges");
			for (Object o : badges) {
				ProductBadgeData data = (ProductBadgeData) o;
				View badge = inflater.inflate(R.layout.adapter_product_badge, root, false);
				((TextView) badge.findViewById(R.id.sku_title)).setText(data.title);
				((TextView) badge.findViewById(R.id.sku_price)).setText(data.price);
				((TextView) badge.findViewById(R.id.sku_description)).setText(data.description);
				badge.findViewById(R.id.buyNowButton).setOnClickListener(
						new ProductBuyClickListener((ShopActivity) getActivity(), data.sku));
				root.addView(badge);
			}
			return root;
		}
	}
}
