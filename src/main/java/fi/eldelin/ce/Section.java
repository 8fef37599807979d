/*
 * Wraps a native section object whose address is kept in cPtr, and forwards every getter, setter
 * and add call through SwigContentEngineJNI with that address and this wrapper. The wrapper frees
 * the native object in delete() only while owned is true. delete() then zeroes cPtr, so later
 * calls pass address 0. Collection getters return Vector wrappers that own the native result,
 * while getResource returns a wrapper that does not. The nested SectionType turns the native
 * integer codes returned by getType into named constants.
 */
package fi.eldelin.ce;

public class Section {
	/**
	 * Native address of the wrapped section; 0 means no object, either never set or already
	 * released by delete().
	 */
	private long cPtr;
	/**
	 * When true, delete() frees the native object; when false, delete() only detaches this
	 * wrapper.
	 */
	protected boolean owned;
	
	/**
	 * Wraps an existing native address without allocating anything; cMemoryOwn decides whether
	 * this wrapper will free it.
	 */
	protected Section(long cPtr, boolean cMemoryOwn) {
		owned = cMemoryOwn;
		this.cPtr = cPtr;
	}
	
	/**
	 * Maps a null wrapper to address 0, so the add methods can pass a missing argument to native
	 * code as a zero address.
	 */
	protected static long getCPtr(Section obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}
	
	/**
	 * Allocates a new native section and takes ownership of it, so delete() or finalization will
	 * free it.
	 */
	public Section(String id, String name, String type, String contentType,
			String description) {
		this(SwigContentEngineJNI.new_Section(id, name, type, contentType,
				description), true);
	}
	
	/**
	 * The argument's address comes from its own getCPtr, so a null obj reaches native code as 0
	 * together with a null reference; the other add methods follow the same pattern.
	 */
	public void addAdvertisement(Advertisement obj) {
		SwigContentEngineJNI.Section_addAdvertisement(cPtr, this, Advertisement
				.getCPtr(obj), obj);
	}
	
	public void addApplication(Application obj) {
		SwigContentEngineJNI.Section_addApplication(cPtr, this, Application
				.getCPtr(obj), obj);
	}
	
	public void addLiveStream(LiveStream obj) {
		SwigContentEngineJNI.Section_addLiveStream(cPtr, this, LiveStream
				.getCPtr(obj), obj);
	}
	
	public void addMovie(Movie obj) {
		SwigContentEngineJNI.Section_addMovie(cPtr, this, Movie.getCPtr(obj),
				obj);
	}
	
	public void addPlaylist(Playlist obj) {
		SwigContentEngineJNI.Section_addPlaylist(cPtr, this, Playlist
				.getCPtr(obj), obj);
	}
	
	public void addRelated(Related obj) {
		SwigContentEngineJNI.Section_addRelated(cPtr, this, Related.getCPtr(obj),
				obj);
	}
	
	public void addSearch(Search obj) {
		SwigContentEngineJNI.Section_addSearch(cPtr, this, Search.getCPtr(obj),
				obj);
	}
	
	public void addShow(Show obj) {
		SwigContentEngineJNI.Section_addShow(cPtr, this, Show.getCPtr(obj), obj);
	}
	
	public void addTag(Tag obj) {
		SwigContentEngineJNI.Section_addTag(cPtr, this, Tag.getCPtr(obj), obj);
	}
	
	/**
	 * Runs delete() when the wrapper is collected; the cPtr and owned checks in delete() make a
	 * second call after an explicit delete() do nothing.
	 */
	protected void finalize() {
		delete();
	}
	
	/**
	 * Synchronized so two threads cannot both see a nonzero cPtr and free the native object twice.
	 * owned is cleared before the native delete runs, and cPtr is zeroed even for non-owning
	 * wrappers, so every later call passes address 0.
	 */
	public synchronized void delete() {
		if (cPtr != 0)
		{
			if (owned)
			{
				owned = false;
				SwigContentEngineJNI.delete_Section(cPtr);
			}
			cPtr = 0;
		}
	}
	
	/**
	 * Identity is the native address: two wrappers around the same native section are equal, and
	 * all deleted wrappers (cPtr 0) are equal to each other.
	 */
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof Section)
			equal = ((Section) obj).cPtr == this.cPtr;
		return equal;
	}
	
	/**
	 * The wrapper is built with ownership true, so calling delete() on the returned vector frees
	 * the native object that this call returned. Each call creates a new wrapper.
	 */
	public VectorAdvertisement getAdvertisements() {
		return new VectorAdvertisement(SwigContentEngineJNI
				.Section_getAdvertisements(cPtr, this), true);
	}
	
	public VectorApplication getApplications() {
		return new VectorApplication(SwigContentEngineJNI.Section_getApplications(
				cPtr, this), true);
	}
	
	/**
	 * The native integer is converted by swigToEnum, which throws IllegalArgumentException if no
	 * AvType constant has that code.
	 */
	public AvContent.AvType getContentType() {
		return AvContent.AvType.swigToEnum(SwigContentEngineJNI
				.Section_getContentType(cPtr, this));
	}
	
	public String getContentTypeStr() {
		return SwigContentEngineJNI.Section_getContentTypeStr(cPtr, this);
	}
	
	public String getDescription() {
		return SwigContentEngineJNI.Section_getDescription(cPtr, this);
	}
	
	public int getHeight() {
		return SwigContentEngineJNI.Section_getHeight(cPtr, this);
	}
	
	public String getId() {
		return SwigContentEngineJNI.Section_getId(cPtr, this);
	}
	
	public int getImageScale() {
		return SwigContentEngineJNI.Section_getImageScale(cPtr, this);
	}
	
	public int getImageX() {
		return SwigContentEngineJNI.Section_getImageX(cPtr, this);
	}
	
	public int getImageY() {
		return SwigContentEngineJNI.Section_getImageY(cPtr, this);
	}
	
	public VectorLiveStream getLiveStreams() {
		return new VectorLiveStream(SwigContentEngineJNI
				.Section_getLiveStreams(cPtr, this), true);
	}
	
	public int getMaxRows() {
		return SwigContentEngineJNI.Section_getMaxRows(cPtr, this);
	}
	
	public VectorMovie getMovies() {
		return new VectorMovie(SwigContentEngineJNI.Section_getMovies(cPtr,
				this), true);
	}
	
	public String getName() {
		return SwigContentEngineJNI.Section_getName(cPtr, this);
	}
	
	public VectorPlaylist getPlaylists() {
		return new VectorPlaylist(SwigContentEngineJNI.Section_getPlaylists(
				cPtr, this), true);
	}
	
	public VectorRelated getRelated() {
		return new VectorRelated(SwigContentEngineJNI.Section_getRelated(cPtr,
				this), true);
	}
	
	/**
	 * The local cPtr shadows the field, so the field is read as this.cPtr. A zero result becomes
	 * null. The returned Resource does not own its native object, so delete() on it does not free
	 * anything.
	 */
	public Resource getResource(int index) {
		long cPtr = SwigContentEngineJNI.Section_getResource(this.cPtr, this, index);
		return (cPtr == 0) ? null : new Resource(cPtr, false);
	}
	
	public VectorSearch getSearches() {
		return new VectorSearch(SwigContentEngineJNI.Section_getSearches(cPtr,
				this), true);
	}
	
	public VectorShow getShows() {
		return new VectorShow(SwigContentEngineJNI.Section_getShows(cPtr, this),
				true);
	}
	
	public VectorTag getTags() {
		return new VectorTag(SwigContentEngineJNI.Section_getTags(cPtr, this),
				true);
	}
	
	/**
	 * Converts the native code through SectionType.swigToEnum; for example, code 3 gives
	 * LARGE_4_TO_3_PROMO, and an unknown code throws.
	 */
	public Section.SectionType getType() {
		return Section.SectionType.swigToEnum(SwigContentEngineJNI.Section_getType(
				cPtr, this));
	}
	
	public int getWidth() {
		return SwigContentEngineJNI.Section_getWidth(cPtr, this);
	}
	
	public boolean hasEpg() {
		return SwigContentEngineJNI.Section_hasEpg(cPtr, this);
	}
	
	public boolean hasResource(int index) {
		return SwigContentEngineJNI.Section_hasResource(cPtr, this, index);
	}
	
	/**
	 * Casts the address down to its low 32 bits; this stays consistent with equals because equal
	 * addresses always give equal hashes.
	 */
	public int hashCode() {
		return (int) cPtr;
	}
	
	public void propertyAdd(String name, String value) {
		SwigContentEngineJNI.Section_propertyAdd(cPtr, this, name, value);
	}
	
	/**
	 * defValue is passed to the native lookup together with name.
	 */
	public String propertyGet(String name, String defValue) {
		return SwigContentEngineJNI.Section_propertyGet(cPtr, this, name, defValue);
	}
	
	public void setDescription(String description) {
		SwigContentEngineJNI.Section_setDescription(cPtr, this, description);
	}

	public void setMaxRows(int maxRows) {
		SwigContentEngineJNI.Section_setMaxRows(cPtr, this, maxRows);
	}
	

	/**
	 * A class-based enum: each constant holds a name, returned by toString, and the integer code
	 * that native calls use.
	 */
	public final static class SectionType {
		/**
		 * Codes follow declaration order from 0: UNDEFINED is 0, ENORMOUS_PROMO_L8 is 1, and so
		 * on up to MEDIUM_PAGER at 21. Inserting or reordering a constant changes every code after
		 * it, so the list must match the native side.
		 */
		public final static SectionType UNDEFINED = new SectionType(
				"SECTION_INVALID");
		public final static SectionType ENORMOUS_PROMO_L8 = new SectionType(
				"SECTION_PROMO_V1");
		public final static SectionType LARGE_16_TO_9_PROMO = new SectionType(
				"SECTION_PROMO_V2");
		public final static SectionType LARGE_4_TO_3_PROMO = new SectionType(
				"SECTION_PROMO_V3");
		public final static SectionType SMALL_2_TO_3_PROMO = new SectionType(
				"SECTION_PROMO_V4");
		public final static SectionType APPLICATION_PROMO = new SectionType(
				"SECTION_PROMO_V5");
		public final static SectionType ENORMOUS_PROMO_L9 = new SectionType(
				"SECTION_PROMO_V6");
		public final static SectionType SMALL_3_TO_1_L5 = new SectionType(
				"SECTION_GENERIC_V1");
		public final static SectionType SMALL_3_TO_1_L1 = new SectionType(
				"SECTION_GENERIC_V2");
		public final static SectionType MEDIUM_16_TO_9_TABLE = new SectionType(
				"SECTION_GENERIC_V3");
		public final static SectionType MEDIUM_4_TO_3_TABLE = new SectionType(
				"SECTION_GENERIC_V4");
		public final static SectionType VERY_SMALL_SQUARE_L1 = new SectionType(
				"SECTION_GENERIC_V5");
		public final static SectionType VERY_SMALL_SQUARE_L5 = new SectionType(
				"SECTION_GENERIC_V6");
		public final static SectionType SMALL_SQUARE_L1 = new SectionType(
				"SECTION_GENERIC_V7");
		public final static SectionType LIVE = new SectionType(
				"SECTION_LIVE_V1");
		public final static SectionType MEDIUM_4_TO_3_GRID = new SectionType(
				"SECTION_LIVE_V2");
		public final static SectionType SMALL_3_TO_1_L4 = new SectionType(
				"SECTION_CATALOG_V1");
		public final static SectionType ADVERTISEMENT = new SectionType(
				"SECTION_AD_V1");
		public final static SectionType MASKED_PROMO = new SectionType(
				"SECTION_OVERLAY_V2");
		public final static SectionType VIDEO_WALL = new SectionType(
				"SECTION_CANVAS_V1");
		public final static SectionType SMALL_PAGER = new SectionType(
				"SECTION_PAGER_V1");
		public final static SectionType MEDIUM_PAGER = new SectionType(
				"SECTION_PAGER_V2");
	
		public final int swigValue() {
			return swigValue;
		}
	
		public final String toString() {
			return swigName;
		}
	
		/**
		 * Fast path: when the code is a valid index and the constant stored there carries that
		 * code, it is returned directly; for example, 3 returns swigValues[3]. Otherwise a linear
		 * scan looks for a matching code, and if there is none it throws IllegalArgumentException.
		 */
		public static SectionType swigToEnum(int swigValue) {
			if (swigValue < swigValues.length && swigValue >= 0
					&& swigValues[swigValue].swigValue == swigValue)
				return swigValues[swigValue];
			for (int i = 0; i < swigValues.length; i++)
				if (swigValues[i].swigValue == swigValue)
					return swigValues[i];
			throw new IllegalArgumentException("No enum "
					+ SectionType.class + " with value " + swigValue);
		}
	
		@SuppressWarnings("unused")
		private SectionType(String swigName) {
			this.swigName = swigName;
			// Takes the running counter and advances it, so constants created with this
			// constructor are numbered in the order they are declared.
			swigValue = swigNext++;
		}
	
		@SuppressWarnings("unused")
		private SectionType(String swigName, int swigValue) {
			this.swigName = swigName;
			this.swigValue = swigValue;
			swigNext = swigValue + 1;
		}
	
		@SuppressWarnings("unused")
		private SectionType(String swigName,
				SectionType swigEnum) {
			this.swigName = swigName;
			swigValue = swigEnum.swigValue;
			swigNext = swigValue + 1;
		}
	
		private final String swigName;
		private final int swigValue;
		/**
		 * This field is read by the constants above before its own initializer runs, so numbering
		 * starts from the default of 0. The reassignment to 0 only happens after all constants
		 * exist.
		 */
		private static int swigNext = 0;
	
		/**
		 * Listed in declaration order so each constant's index equals its code, which is what the
		 * fast path in swigToEnum relies on.
		 */
		private static SectionType[] swigValues = {
				UNDEFINED,
				ENORMOUS_PROMO_L8,
				LARGE_16_TO_9_PROMO,
				LARGE_4_TO_3_PROMO,
				SMALL_2_TO_3_PROMO,
				APPLICATION_PROMO,
				ENORMOUS_PROMO_L9,
				SMALL_3_TO_1_L5,
				SMALL_3_TO_1_L1,
				MEDIUM_16_TO_9_TABLE,
				MEDIUM_4_TO_3_TABLE,
				VERY_SMALL_SQUARE_L1,
				VERY_SMALL_SQUARE_L5,
				SMALL_SQUARE_L1,
				LIVE,
				MEDIUM_4_TO_3_GRID,
				SMALL_3_TO_1_L4,
				ADVERTISEMENT,
				MASKED_PROMO,
				VIDEO_WALL,
				SMALL_PAGER,
				MEDIUM_PAGER };
	}
}
