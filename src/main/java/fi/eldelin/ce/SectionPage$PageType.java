package fi.eldelin.ce;

/**
 * Enum-style class mapping native page type codes to constants.
 */
public final class SectionPage$PageType {
	/**
	 * Codes follow declaration order: PAGETYPE_UNDEFINED is 0, GENERIC 1, CATALOG 2, LIVE 3, LIVE2
	 * 4 and STB 5. Reordering changes the codes and must match the native side.
	 */
	public final static SectionPage$PageType PAGETYPE_UNDEFINED = new SectionPage$PageType(
			"PAGETYPE_UNDEFINED");
	public final static SectionPage$PageType PAGETYPE_GENERIC = new SectionPage$PageType(
			"PAGETYPE_GENERIC");
	public final static SectionPage$PageType PAGETYPE_CATALOG = new SectionPage$PageType(
			"PAGETYPE_CATALOG");
	public final static SectionPage$PageType PAGETYPE_LIVE = new SectionPage$PageType(
			"PAGETYPE_LIVE");
	public final static SectionPage$PageType PAGETYPE_LIVE2 = new SectionPage$PageType(
			"PAGETYPE_LIVE2");
	public final static SectionPage$PageType PAGETYPE_STB = new SectionPage$PageType(
			"PAGETYPE_STB");

	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	/**
	 * Codes 0 to 5 index the array directly. Any other value is scanned for and then throws
	 * IllegalArgumentException.
	 */
	public static SectionPage$PageType swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum "
				+ SectionPage$PageType.class + " with value " + swigValue);
	}

	@SuppressWarnings("unused")
	private SectionPage$PageType(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	@SuppressWarnings("unused")
	private SectionPage$PageType(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	@SuppressWarnings("unused")
	private SectionPage$PageType(String swigName, SectionPage$PageType swigEnum) {
		this.swigName = swigName;
		swigValue = swigEnum.swigValue;
		swigNext = swigValue + 1;
	}

	private final String swigName;
	private final int swigValue;
	/**
	 * The constants are built before this initializer runs and see the default 0.
	 */
	private static int swigNext = 0;

	/**
	 * Order must match the declarations so each code sits at its own index.
	 */
	private static SectionPage$PageType[] swigValues = { PAGETYPE_UNDEFINED,
			PAGETYPE_GENERIC, PAGETYPE_CATALOG, PAGETYPE_LIVE, PAGETYPE_LIVE2,
			PAGETYPE_STB };
}
