/*
 * Identifies a place in paged data at one of three depths: a page, a section on that page, or a
 * content item in a section, with an optional focus index. Static factories fill the fields for
 * each depth and set the level that tells the depths apart. Fields a factory doesn't set keep
 * their defaults of 0 or "". Instances travel inside a Parcel: writeToParcel writes them, and
 * CREATOR with the Parcel constructor reads them back, so both must keep the same field order.
 */
package fi.eldelin.fuugo.library.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class DataAddress implements Parcelable {

	// level: 0 = page, 1 = section, 2 = section content
	private Integer page = 0;
	/**
	 * Section key; stays "" for an address made by ofPage.
	 */
	private String section = "";
	private Integer content = 0;
	/**
	 * 0 means no focus was given, and getFocus then falls back to content.
	 */
	private Integer focus = 0;
	/**
	 * The default of 2 applies only to the no-argument constructor; each factory sets its own
	 * level.
	 */
	private Integer level = 2;

	public DataAddress() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them; a change to either order
	 * shifts every later value.
	 */
	public DataAddress(Parcel parcel) {
		page = parcel.readInt();
		section = parcel.readString();
		content = parcel.readInt();
		focus = parcel.readInt();
		level = parcel.readInt();
	}

	public static DataAddress ofPage(int page) {
		DataAddress address = new DataAddress();
		address.page = page;
		address.level = 0;
		return address;
	}

	public static DataAddress ofSection(int page, String section) {
		DataAddress address = new DataAddress();
		address.page = page;
		address.section = section;
		address.level = 1;
		return address;
	}

	/**
	 * Same depth as ofSection (level 1), but also records a focus, which toString prints when it
	 * is not 0.
	 */
	public static DataAddress ofSectionFocus(int page, String section, int focus) {
		DataAddress address = new DataAddress();
		address.page = page;
		address.section = section;
		address.focus = focus;
		address.level = 1;
		return address;
	}

	public static DataAddress ofSectionContentFocus(int page, String section, int content, int focus) {
		DataAddress address = new DataAddress();
		address.page = page;
		address.section = section;
		address.content = content;
		address.focus = focus;
		address.level = 2;
		return address;
	}

	public static DataAddress ofSectionContent(int page, String section, int content) {
		DataAddress address = new DataAddress();
		address.page = page;
		address.section = section;
		address.content = content;
		address.level = 2;
		return address;
	}

	public final int getPage() {
		return page;
	}

	public final String getSection() {
		return section;
	}

	public final int getContent() {
		return content;
	}

	public final int getFocus() {
		// Example: ofSectionContent(3, "s", 5) leaves focus at 0, so this returns 5, while
		// ofSectionContentFocus(3, "s", 5, 9) returns 9. A focus of 0 can't be told apart from no
		// focus.
		return focus != 0 ? focus : content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getLevel() {
		return level;
	}

	@Override
	public String toString() {
		// The level picks how many fields are printed: level 0 prints the page, level 1 adds the
		// section, and level 2 adds the content; focus is added only when it is not 0.
		if (level == 0) {
			return "DataAddress@page=" + page;
		}
		else if (level == 1) {
			if (focus == 0) {
				return "DataAddress@page=" + page + ", section=" + section;
			}
			else {
				return "DataAddress@page=" + page + ", section=" + section + ", focus=" + focus;
			}
		}
		else {
			if (focus == 0) {
				return "DataAddress@page=" + page + ", section=" + section + ", content=" + content;
			}
			else {
				return "DataAddress@page=" + page + ", section=" + section + ", content=" + content + ", focus=" + focus;
			}
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// The Integer fields are unboxed for writeInt; the order must match the Parcel
		// constructor.
		parcel.writeInt(page);
		parcel.writeString(section);
		parcel.writeInt(content);
		parcel.writeInt(focus);
		parcel.writeInt(level);
	}

	public static final Parcelable.Creator CREATOR = new DataAddressCreator();
}
