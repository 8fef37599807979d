/*
 * Rebuilds LoginKey objects from a Parcel and creates LoginKey arrays for Android parceling.
 */
package fi.eldelin.fuugo.utils.login;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginKeyCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel p) {
		return new LoginKey(p);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LoginKey[size];
	}

}
