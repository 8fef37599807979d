/*
 * Parcelable creator that rebuilds ShopActivity.ProductBadgeData from a parcel and allocates typed
 * arrays of it.
 */
package fi.eldelin.fuugo.library;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductBadgeDataCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(final Parcel parcel)
	{
		return new ShopActivity.ProductBadgeData(parcel);
	}


	@Override
	public final Object[] newArray(final int size)
	{
		return new ShopActivity.ProductBadgeData[size];
	}
}
