/*
 * Parcelable.Creator behind PlayerConfig.CREATOR: createFromParcel calls the Parcel constructor,
 * and newArray makes a PlayerConfig array of the given size.
 */
package fi.eldelin.fuugo.library.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerConfigCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new PlayerConfig(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PlayerConfig[size];
	}
}
