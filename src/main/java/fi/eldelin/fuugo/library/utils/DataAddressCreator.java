/*
 * Parcelable.Creator behind DataAddress.CREATOR: createFromParcel delegates to the Parcel
 * constructor, and newArray returns a DataAddress array of the given size.
 */
package fi.eldelin.fuugo.library.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class DataAddressCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new DataAddress(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DataAddress[size];
	}
}
