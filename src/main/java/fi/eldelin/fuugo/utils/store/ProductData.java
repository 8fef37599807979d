package fi.eldelin.fuugo.utils.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product the shop offers, named by its store SKU.
 */
public class ProductData implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ProductDataCreator();

	private final String sku;

	public ProductData(String sku) {
		this.sku = sku;
	}

	ProductData(Parcel in) {
		sku = in.readString();
	}

	public final String getSku() {
		return sku;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(sku);
	}

	@Override
	public String toString() {
		return "ProductData@sku=" + sku;
	}
}
