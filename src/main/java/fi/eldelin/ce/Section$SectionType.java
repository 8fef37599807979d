package fi.eldelin.ce;

/**
 * Enum-style class mapping native integer codes to constants. A constant built without an explicit
 * value takes the next sequential code.
 */
public final class Section$SectionType {
	/**
	 * Codes follow declaration order from 0: SECTION_INVALID is 0, SECTION_PROMO_V1 is 1, and so
	 * on up to SECTION_PAGER_V2 at 21. Inserting or reordering a constant changes every code after
	 * it, so the list must match the native side.
	 */
	public final static Section$SectionType SECTION_INVALID = new Section$SectionType(
			"SECTION_INVALID");
	public final static Section$SectionType SECTION_PROMO_V1 = new Section$SectionType(
			"SECTION_PROMO_V1");
	public final static Section$SectionType SECTION_PROMO_V2 = new Section$SectionType(
			"SECTION_PROMO_V2");
	public final static Section$SectionType SECTION_PROMO_V3 = new Section$SectionType(
			"SECTION_PROMO_V3");
	public final static Section$SectionType SECTION_PROMO_V4 = new Section$SectionType(
			"SECTION_PROMO_V4");
	public final static Section$SectionType SECTION_PROMO_V5 = new Section$SectionType(
			"SECTION_PROMO_V5");
	public final static Section$SectionType SECTION_PROMO_V6 = new Section$SectionType(
			"SECTION_PROMO_V6");
	public final static Section$SectionType SECTION_GENERIC_V1 = new Section$SectionType(
			"SECTION_GENERIC_V1");
	public final static Section$SectionType SECTION_GENERIC_V2 = new Section$SectionType(
			"SECTION_GENERIC_V2");
	public final static Section$SectionType SECTION_GENERIC_V3 = new Section$SectionType(
			"SECTION_GENERIC_V3");
	public final static Section$SectionType SECTION_GENERIC_V4 = new Section$SectionType(
			"SECTION_GENERIC_V4");
	public final static Section$SectionType SECTION_GENERIC_V5 = new Section$SectionType(
			"SECTION_GENERIC_V5");
	public final static Section$SectionType SECTION_GENERIC_V6 = new Section$SectionType(
			"SECTION_GENERIC_V6");
	public final static Section$SectionType SECTION_GENERIC_V7 = new Section$SectionType(
			"SECTION_GENERIC_V7");
	public final static Section$SectionType SECTION_LIVE_V1 = new Section$SectionType(
			"SECTION_LIVE_V1");
	public final static Section$SectionType SECTION_LIVE_V2 = new Section$SectionType(
			"SECTION_LIVE_V2");
	public final static Section$SectionType SECTION_CATALOG_V1 = new Section$SectionType(
			"SECTION_CATALOG_V1");
	public final static Section$SectionType SECTION_AD_V1 = new Section$SectionType(
			"SECTION_AD_V1");
	public final static Section$SectionType SECTION_OVERLAY_V2 = new Section$SectionType(
			"SECTION_OVERLAY_V2");
	public final static Section$SectionType SECTION_CANVAS_V1 = new Section$SectionType(
			"SECTION_CANVAS_V1");
	public final static Section$SectionType SECTION_PAGER_V1 = new Section$SectionType(
			"SECTION_PAGER_V1");
	public final static Section$SectionType SECTION_PAGER_V2 = new Section$SectionType(
			"SECTION_PAGER_V2");
	
	public final int swigValue() {
		return swigValue;
	}
	
	public final String toString() {
		return swigName;
	}
	
	/**
	 * Fast path indexes the array directly when the position holds that value, which is true for
	 * every constant here. Otherwise it scans all entries. An unknown code such as -1 or 22 throws
	 * IllegalArgumentException.
	 */
	public static Section$SectionType swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum "
				+ Section$SectionType.class + " with value " + swigValue);
	}
	
	@SuppressWarnings("unused")
	private Section$SectionType(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}
	
	@SuppressWarnings("unused")
	private Section$SectionType(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}
	
	@SuppressWarnings("unused")
	private Section$SectionType(String swigName,
			Section$SectionType swigEnum) {
		this.swigName = swigName;
		swigValue = swigEnum.swigValue;
		swigNext = swigValue + 1;
	}
	
	private final String swigName;
	private final int swigValue;
	/**
	 * The constants are initialized before this line and see the default 0. This initializer then
	 * sets the counter back to 0 once they are all built.
	 */
	private static int swigNext = 0;
	
	/**
	 * Must list the constants in declaration order so that swigToEnum's direct index finds them.
	 * Because it is declared after the constants, they are all non-null here.
	 */
	private static Section$SectionType[] swigValues = {
			SECTION_INVALID,
			SECTION_PROMO_V1,
			SECTION_PROMO_V2,
			SECTION_PROMO_V3,
			SECTION_PROMO_V4,
			SECTION_PROMO_V5,
			SECTION_PROMO_V6,
			SECTION_GENERIC_V1,
			SECTION_GENERIC_V2,
			SECTION_GENERIC_V3,
			SECTION_GENERIC_V4,
			SECTION_GENERIC_V5,
			SECTION_GENERIC_V6,
			SECTION_GENERIC_V7,
			SECTION_LIVE_V1,
			SECTION_LIVE_V2,
			SECTION_CATALOG_V1,
			SECTION_AD_V1,
			SECTION_OVERLAY_V2,
			SECTION_CANVAS_V1,
			SECTION_PAGER_V1,
			SECTION_PAGER_V2 };
}
