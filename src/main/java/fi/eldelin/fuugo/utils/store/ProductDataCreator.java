/*
 * Parcelable creator that rebuilds a ProductData from a Parcel and allocates ProductData arrays of
 * the requested size.
 */
package fi.eldelin.fuugo.utils.store;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDataCreator  implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		return new ProductData(in);
	}

	public final Object[] newArray(int size) {
		return new ProductData[size];
	}
}
