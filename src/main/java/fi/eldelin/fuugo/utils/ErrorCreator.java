/*
 * Rebuilds Error objects from a Parcel and allocates Error arrays, so Android's Parcelable
 * machinery can unmarshal them.
 */
package fi.eldelin.fuugo.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorCreator implements Parcelable.Creator {

	@Override
    public final Object createFromParcel(Parcel in) {
        return new Error(in);
    }
    
	@Override
    public final Object[] newArray(int size) {
        return new Error[size];
    }
}
