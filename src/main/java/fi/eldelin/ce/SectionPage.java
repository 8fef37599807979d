/*
 * Wraps a native page object that has a name, a type and a version and groups Section objects.
 * addSection passes a section's address to native code, getSections returns an owning
 * VectorSection wrapper, and getType converts the native code into a PageType constant. delete()
 * frees the native page only while owned is true, and every later call then uses address 0.
 */
package fi.eldelin.ce;

public class SectionPage {
	private long cPtr;
	protected boolean owned;
	
	protected SectionPage(long cPtr, boolean cMemoryOwn) {
		owned = cMemoryOwn;
		this.cPtr = cPtr;
	}
	
	protected static long getCPtr(SectionPage obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}
	
	/**
	 * Allocates a native page from its three strings and owns it.
	 */
	public SectionPage(String name, String type, String version) {
		this(SwigContentEngineJNI.new_SectionPage(name, type, version), true);
	}
	
	/**
	 * A null section is passed as address 0 together with the null reference.
	 */
	public void addSection(Section obj) {
		SwigContentEngineJNI.SectionPage_addSection(cPtr, this, Section
				.getCPtr(obj), obj);
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * Synchronized so the native page is freed at most once; cPtr is cleared even when the wrapper
	 * does not own the page.
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				owned = false;
				SwigContentEngineJNI.delete_SectionPage(cPtr);
			}
			cPtr = 0;
		}
	}
	
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof SectionPage)
			equal = ((SectionPage) obj).cPtr == this.cPtr;
		return equal;
	}
	
	public String getName() {
		return SwigContentEngineJNI.SectionPage_getName(cPtr, this);
	}
	
	/**
	 * Each call returns a new owning wrapper; delete() on it frees the native vector returned by
	 * that call.
	 */
	public VectorSection getSections() {
		return new VectorSection(SwigContentEngineJNI.SectionPage_getSections(
				cPtr, this), true);
	}
	
	/**
	 * Throws IllegalArgumentException if the native code matches no PageType.
	 */
	public SectionPage.PageType getType() {
		return SectionPage.PageType.swigToEnum(SwigContentEngineJNI
				.SectionPage_getType(cPtr, this));
	}
	
	public String getVersion() {
		return SwigContentEngineJNI.SectionPage_getVersion(cPtr, this);
	}
	
	public int hashCode() {
		return (int) cPtr;
	}
	

	/**
	 * Constants are numbered 0 to 5 in declaration order, with PAGETYPE_UNDEFINED at 0 and
	 * PAGETYPE_STB at 5.
	 */
	public final static class PageType {
		public final static PageType PAGETYPE_UNDEFINED = new PageType(
				"PAGETYPE_UNDEFINED");
		public final static PageType PAGETYPE_GENERIC = new PageType(
				"PAGETYPE_GENERIC");
		public final static PageType PAGETYPE_CATALOG = new PageType(
				"PAGETYPE_CATALOG");
		public final static PageType PAGETYPE_LIVE = new PageType(
				"PAGETYPE_LIVE");
		public final static PageType PAGETYPE_LIVE2 = new PageType(
				"PAGETYPE_LIVE2");
		public final static PageType PAGETYPE_STB = new PageType(
				"PAGETYPE_STB");

		public final int swigValue() {
			return swigValue;
		}

		public final String toString() {
			return swigName;
		}

		/**
		 * Code 4 takes the fast path and returns swigValues[4], PAGETYPE_LIVE2; code 9 fails both
		 * the index check and the scan and throws.
		 */
		public static PageType swigToEnum(int swigValue) {
			if (swigValue < swigValues.length && swigValue >= 0
					&& swigValues[swigValue].swigValue == swigValue)
				return swigValues[swigValue];
			for (int i = 0; i < swigValues.length; i++)
				if (swigValues[i].swigValue == swigValue)
					return swigValues[i];
			throw new IllegalArgumentException("No enum "
					+ PageType.class + " with value " + swigValue);
		}

		@SuppressWarnings("unused")
		private PageType(String swigName) {
			this.swigName = swigName;
			swigValue = swigNext++;
		}

		@SuppressWarnings("unused")
		private PageType(String swigName, int swigValue) {
			this.swigName = swigName;
			this.swigValue = swigValue;
			swigNext = swigValue + 1;
		}

		@SuppressWarnings("unused")
		private PageType(String swigName, PageType swigEnum) {
			this.swigName = swigName;
			swigValue = swigEnum.swigValue;
			swigNext = swigValue + 1;
		}

		private final String swigName;
		private final int swigValue;
		/**
		 * The constants read this field before its initializer runs, so numbering starts from the
		 * default of 0.
		 */
		private static int swigNext = 0;

		private static PageType[] swigValues = { PAGETYPE_UNDEFINED,
				PAGETYPE_GENERIC, PAGETYPE_CATALOG, PAGETYPE_LIVE, PAGETYPE_LIVE2,
				PAGETYPE_STB };
	}
}
