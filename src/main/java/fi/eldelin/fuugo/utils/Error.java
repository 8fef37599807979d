package fi.eldelin.fuugo.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error to report or show: a code (or title), a reason (or message) and a detail, the last two
 * optional. Errors travel in intents and bundles, so they are Parcelable.
 */
public class Error implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ErrorCreator();

	public String code;
	public String reason;
	public String detail;

	public Error(String code) {
		this(code, null, null);
	}

	public Error(String code, String reason) {
		this(code, reason, null);
	}

	public Error(String code, String reason, String detail) {
		this.code = code;
		this.reason = reason;
		this.detail = detail;
	}

	Error(Parcel in) {
		code = in.readString();
		reason = in.readString();
		detail = in.readString();
	}

	public final boolean hasReason() {
		return reason != null && reason.length() > 0;
	}

	public final boolean hasDetail() {
		return detail != null && detail.length() > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(code);
		out.writeString(reason);
		out.writeString(detail);
	}

	@Override
	public String toString() {
		return "Error@code=" + code + ", reason=" + reason + ", detail=" + detail;
	}
}
