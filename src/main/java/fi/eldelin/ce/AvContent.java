/*
 * Wraps a content item that lives outside the Java heap. Each AvContent keeps a long handle, cPtr,
 * and every accessor and mutator forwards that handle, plus the wrapper itself, to a static method
 * of SwigContentEngineJNI, so the item's state is held by the peer object rather than by Java
 * fields. The constructors create the peer and hand its upcast handle to the Content base class.
 * delete, called directly or from finalize, releases the peer once, and only when this wrapper
 * owns it. The nested AvType, DateType, Quality, StreamType and UrlType classes map integer codes
 * to constants in both directions: swigValue encodes arguments and swigToEnum decodes results.
 */
package fi.eldelin.ce;

public class AvContent extends Content {
  /**
   * Handle of the peer as this subclass addresses it; it becomes 0 after delete, and later calls
   * then pass 0 to the bridge.
   */
  private long cPtr;

  /**
   * Creates a new peer for the stream id and plugin and takes ownership (true), so delete or
   * finalize will free it; the plugin is passed both as a handle and as the object.
   */
  public AvContent(long streamId, Plugin plugin) {
    this(SwigContentEngineJNI.new_AvContent__SWIG_1(streamId, Plugin.getCPtr(plugin), plugin), true);
  }

  /**
   * Same as the two-argument form, but also fixes the AV type, sent as its integer swigValue.
   */
  public AvContent(long streamId, Plugin plugin, AvContent.AvType type) {
    this(SwigContentEngineJNI.new_AvContent__SWIG_0(streamId, Plugin.getCPtr(plugin), plugin, type.swigValue()), true);
  }

  /**
   * The base class receives the handle converted by SWIGAvContentUpcast, while this class keeps
   * the unconverted one; each class then passes its own handle to its own bridge calls.
   */
  protected AvContent(long cPtr, boolean cMemoryOwn) {
    super(SwigContentEngineJNI.SWIGAvContentUpcast(cPtr), cMemoryOwn);
    this.cPtr = cPtr;
  }

  /**
   * Maps null to 0, so a null AvContent can be handed to the bridge without a check here.
   */
  protected static long getCPtr(AvContent obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * Equality here is decided by the peer, unlike equals, which only checks whether both wrappers
   * hold the same handle.
   */
  public boolean __eq__(AvContent other) {
      return SwigContentEngineJNI.AvContent___eq__(cPtr, this, getCPtr(other), other);
  }

  /**
   * Ordering also comes from the peer; if other is null, handle 0 is passed for it.
   */
  public boolean __lt__(AvContent other) {
      return SwigContentEngineJNI.AvContent___lt__(cPtr, this, getCPtr(other), other);
  }

  public void addTag(Tag tag) {
    SwigContentEngineJNI.AvContent_addTag(cPtr, this, Tag.getCPtr(tag), tag);
  }

  /**
   * Passes the whole vector by handle in a single call instead of looping over addTag.
   */
  public void addTags(VectorTag tags) {
    SwigContentEngineJNI.AvContent_addTags(cPtr, this, VectorTag.getCPtr(tags), tags);
  }

  @Override
  public synchronized void delete() {
    if (cPtr != 0) {
      // A wrapper built with cMemoryOwn false only drops its handle and leaves the peer alive.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_AvContent(cPtr);
      }
      cPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
      // Equality depends on the handle alone: two wrappers around the same peer are equal, and so
      // are two deleted wrappers, which both hold 0.
      boolean equal = false;
      if (obj instanceof AvContent)
        equal = ((AvContent)obj).cPtr == this.cPtr;
      return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public AvContent.AvType getAvType() {
    // Decodes the bridge's integer back into a constant; a code with no matching constant makes
    // swigToEnum throw IllegalArgumentException.
    return AvContent.AvType.swigToEnum(SwigContentEngineJNI.AvContent_getAvType(cPtr, this));
  }

  public long getChannelNumber() {
    return SwigContentEngineJNI.AvContent_getChannelNumber(cPtr, this);
  }

  /**
   * Sends the date kind as its integer code; for example, DateType.DOWNLOADED is sent as 3.
   */
  public String getDate(AvContent.DateType type) {
    return SwigContentEngineJNI.AvContent_getDate(cPtr, this, type.swigValue());
  }

  public SWIGTYPE_p_time_t getDownloadedTime() {
    // The returned time wrapper is created owning (true), so releasing that value is the
    // responsibility of the caller's wrapper.
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.AvContent_getDownloadedTime(cPtr, this), true);
  }

  public long getDuration() {
    return SwigContentEngineJNI.AvContent_getDuration(cPtr, this);
  }

  public SWIGTYPE_p_time_t getFavoritedTime() {
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.AvContent_getFavoritedTime(cPtr, this), true);
  }

  public VectorStr getGenres() {
    // Like getTags, returns an owning wrapper around the list.
    return new VectorStr(SwigContentEngineJNI.AvContent_getGenres(cPtr, this), true);
  }

  public long getLogicalNumber() {
    return SwigContentEngineJNI.AvContent_getLogicalNumber(cPtr, this);
  }

  public String getLogoUri() {
    return SwigContentEngineJNI.AvContent_getLogoUri(cPtr, this);
  }

  public String getName() {
    return SwigContentEngineJNI.AvContent_getName(cPtr, this);
  }

  public ParentalRating getParentalRating() {
    // The local cPtr shadows the field, hence this.cPtr in the call. A 0 result becomes null
    // instead of a wrapper around nothing.
    long cPtr = SwigContentEngineJNI.AvContent_getParentalRating(this.cPtr, this);
    // Created non-owning (false), so deleting or collecting this wrapper leaves the rating itself
    // in place.
    return (cPtr == 0) ? null : new ParentalRating(cPtr, false);
  }

  public boolean getPersistence() {
    return SwigContentEngineJNI.AvContent_getPersistence(cPtr, this);
  }

  public Provider getProvider() {
    // Same pattern as getParentalRating: the local shadows the field, and 0 maps to null.
    long cPtr = SwigContentEngineJNI.AvContent_getProvider(this.cPtr, this);
    // Non-owning, so the provider outlives this wrapper.
    return (cPtr == 0) ? null : new Provider(cPtr, false);
  }

  public int getRecommendationsCount() {
    return SwigContentEngineJNI.AvContent_getRecommendationsCount(cPtr, this);
  }

  public AvContent.StreamType getStreamType() {
    return AvContent.StreamType.swigToEnum(SwigContentEngineJNI.AvContent_getStreamType(cPtr, this));
  }

  public String getStringId() {
    return SwigContentEngineJNI.AvContent_getStringId(cPtr, this);
  }

  public VectorTag getTags() {
    return new VectorTag(SwigContentEngineJNI.AvContent_getTags(cPtr, this), true);
  }

  /**
   * Sends only the URL kind; the overload below also sends a quality code, for example HIGH as 1.
   */
  public String getUrl(AvContent.UrlType urlType) {
    return SwigContentEngineJNI.AvContent_getUrl__SWIG_0(cPtr, this, urlType.swigValue());
  }

  public String getUrl(AvContent.UrlType urlType, AvContent.Quality videoQuality) {
    return SwigContentEngineJNI.AvContent_getUrl__SWIG_1(cPtr, this, urlType.swigValue(), videoQuality.swigValue());
  }

  /**
   * Reads the type through a separate bridge entry from getAvType; both results are decoded by
   * swigToEnum and so throw on an unmatched code.
   */
  public AvContent.AvType get_avType() {
    return AvContent.AvType.swigToEnum(SwigContentEngineJNI.AvContent__avType_get(cPtr, this));
  }

  public AvContent.StreamType get_streamType() {
    return AvContent.StreamType.swigToEnum(SwigContentEngineJNI.AvContent__streamType_get(cPtr, this));
  }

  public boolean hasTag(Tag tag) {
    // Looks the tag up by its handle; the String overload below looks it up by id.
    return SwigContentEngineJNI.AvContent_hasTag__SWIG_1(cPtr, this, Tag.getCPtr(tag), tag);
  }

  public boolean hasTag(String tagId) {
    return SwigContentEngineJNI.AvContent_hasTag__SWIG_0(cPtr, this, tagId);
  }

  @Override
  public int hashCode() {
    // The narrowing cast keeps the low 32 bits of the handle. Wrappers that are equal under equals
    // share a handle and therefore share a hash.
    return (int)this.cPtr;
  }

  public boolean isBlockedByParentalControl() {
    return SwigContentEngineJNI.AvContent_isBlockedByParentalControl(cPtr, this);
  }

  public boolean isFavorite() {
    return SwigContentEngineJNI.AvContent_isFavorite(cPtr, this);
  }

  public boolean isPlayable() {
    return SwigContentEngineJNI.AvContent_isPlayable(cPtr, this);
  }

  public boolean isPlaying() {
    return SwigContentEngineJNI.AvContent_isPlaying(cPtr, this);
  }

  public boolean isProtected() {
    return SwigContentEngineJNI.AvContent_isProtected(cPtr, this);
  }

  public boolean isStateUpdated() {
    return SwigContentEngineJNI.AvContent_isStateUpdated(cPtr, this);
  }

  public void removeTag(Tag tag) {
    SwigContentEngineJNI.AvContent_removeTag(cPtr, this, Tag.getCPtr(tag), tag);
  }

  public void setDownloadedTime(SWIGTYPE_p_time_t downloadedTime) {
    // Passes only the time's handle, not its wrapper object.
    SwigContentEngineJNI.AvContent_setDownloadedTime(cPtr, this, SWIGTYPE_p_time_t.getCPtr(downloadedTime));
  }

  public void setDuration(long duration) {
    SwigContentEngineJNI.AvContent_setDuration(cPtr, this, duration);
  }

  public void setFavorite(boolean favorite) {
    SwigContentEngineJNI.AvContent_setFavorite__SWIG_1(cPtr, this, favorite);
  }

  /**
   * Passes a time handle alongside the flag, whereas the one-argument form passes only the flag.
   */
  public void setFavorite(boolean favorite, SWIGTYPE_p_time_t favoritedTime) {
    SwigContentEngineJNI.AvContent_setFavorite__SWIG_0(cPtr, this, favorite, SWIGTYPE_p_time_t.getCPtr(favoritedTime));
  }

  public void setLogoUri(String logoUri) {
    SwigContentEngineJNI.AvContent_setLogoUri(cPtr, this, logoUri);
  }

  public void setName(String name) {
    SwigContentEngineJNI.AvContent_setName(cPtr, this, name);
  }

  public void setPersistence(boolean persists) {
    SwigContentEngineJNI.AvContent_setPersistence(cPtr, this, persists);
  }

  public void setPlayable(boolean playable) {
    SwigContentEngineJNI.AvContent_setPlayable(cPtr, this, playable);
  }

  public void setPlaying(boolean playing) {
    SwigContentEngineJNI.AvContent_setPlaying(cPtr, this, playing);
  }

  public void setProvider(Provider provider) {
    SwigContentEngineJNI.AvContent_setProvider(cPtr, this, Provider.getCPtr(provider), provider);
  }

  public void setRecommendationsCount(int count) {
    SwigContentEngineJNI.AvContent_setRecommendationsCount(cPtr, this, count);
  }

  public void setStateUpdated(boolean stateUpdated) {
    SwigContentEngineJNI.AvContent_setStateUpdated(cPtr, this, stateUpdated);
  }

  /**
   * Writes the raw type code and pairs with get_avType; the value must not be null, because
   * swigValue is called on it.
   */
  public void set_avType(AvContent.AvType value) {
    SwigContentEngineJNI.AvContent__avType_set(cPtr, this, value.swigValue());
  }

  public void set_streamType(AvContent.StreamType value) {
    SwigContentEngineJNI.AvContent__streamType_set(cPtr, this, value.swigValue());
  }

  /**
   * Each constant carries a name, returned by toString, and an integer code that crosses the
   * bridge; the name and code are fixed when the static initializer builds the constant.
   */
  public final static class AvType {
    /**
     * Only UNKNOWN takes its code from the bridge. Its constructor sets swigNext to that code plus
     * 1, so SERVICE gets code+1, PROGRAM gets code+2, and so on in declaration order.
     */
    public final static AvType UNKNOWN = new AvType("AV_TYPE_UNKNOWN", SwigContentEngineJNI.AvContent_AV_TYPE_UNKNOWN_get());
    public final static AvType SERVICE = new AvType("AV_TYPE_SERVICE");
    public final static AvType PROGRAM = new AvType("AV_TYPE_PROGRAM");
    public final static AvType PLAYLIST = new AvType("AV_TYPE_PLAYLIST");
    public final static AvType CLIP = new AvType("AV_TYPE_CLIP");
    public final static AvType RECORDING = new AvType("AV_TYPE_RECORDING");
    public final static AvType SCHEDULING = new AvType("AV_TYPE_SCHEDULING");
    public final static AvType LIVESTREAM = new AvType("AV_TYPE_LIVESTREAM");
    public final static AvType MOVIE = new AvType("AV_TYPE_MOVIE");
    public final static AvType SHOW = new AvType("AV_TYPE_SHOW");
    public final static AvType SEARCH = new AvType("AV_TYPE_SEARCH");
    public final static AvType APPLICATION = new AvType("AV_TYPE_APPLICATION");
    public final static AvType CLIP_ADVERTISEMENT = new AvType("AV_TYPE_ADVERTISEMENT");
    /**
     * The printed names do not always match the field names; for example, MOVIE_ADVERTISEMENT
     * prints as AV_TYPE_ADVERTISEMENT_ADMOB.
     */
    public final static AvType MOVIE_ADVERTISEMENT = new AvType("AV_TYPE_ADVERTISEMENT_ADMOB");
    public final static AvType BANNER_ADVERTISEMENT = new AvType("AV_TYPE_ADVERTISEMENT_IMAGE");
    public final static AvType WEB_ADVERTISEMENT = new AvType("AV_TYPE_ADVERTISEMENT_HTML");
    public final static AvType RELATED = new AvType("AV_TYPE_RELATED");

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public final String toString() {
      return swigName;
    }

    /**
     * Fast path: if the code is a valid index and the constant stored there carries that code, it
     * is returned directly; otherwise every constant is scanned, and the method throws if none
     * matches. For AvType the fast path applies exactly when UNKNOWN's code is 0, because the
     * later constants follow consecutively in array order. If UNKNOWN's code is anything else,
     * every lookup falls back to the scan.
     */
    public static AvType swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + AvType.class + " with value " + swigValue);
    }

    /**
     * Auto-numbering: takes the current counter value and then advances it.
     */
    private AvType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    /**
     * Uses an explicit code and restarts the count just after it.
     */
    private AvType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    /**
     * Copies another constant's code and continues counting from there.
     */
    private AvType(String swigName, AvType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * The array order must match declaration order, or the index fast path in swigToEnum stops
     * matching.
     */
    private static AvType[] swigValues = { UNKNOWN, SERVICE, PROGRAM, PLAYLIST, CLIP, RECORDING, SCHEDULING, LIVESTREAM, MOVIE, SHOW, SEARCH, APPLICATION, CLIP_ADVERTISEMENT, MOVIE_ADVERTISEMENT, BANNER_ADVERTISEMENT, WEB_ADVERTISEMENT, RELATED };
    /**
     * The constants above are built before this initializer runs, so their counter starts from
     * Java's default of 0 (or from the value UNKNOWN sets). Resetting it to 0 here happens only
     * after every constant already exists.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

  public final static class DateType {
    /**
     * With no explicit code, numbering starts at 0: CREATED is 0, UPDATED is 1, and so on up to
     * LASTVIEWED at 5.
     */
    public final static DateType CREATED = new DateType("AVCONTENT_DATE_CREATED");
    public final static DateType UPDATED = new DateType("AVCONTENT_DATE_UPDATED");
    public final static DateType PUBLISHED = new DateType("AVCONTENT_DATE_PUBLISHED");
    public final static DateType DOWNLOADED = new DateType("AVCONTENT_DATE_DOWNLOADED");
    public final static DateType EXPIRES = new DateType("AVCONTENT_DATE_EXPIRES");
    public final static DateType LASTVIEWED = new DateType("AVCONTENT_DATE_LASTVIEWED");

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public final String toString() {
      return swigName;
    }

    /**
     * For example, swigToEnum(2) returns PUBLISHED straight from index 2. swigToEnum(6) is past
     * the end of the array, the scan finds nothing, and IllegalArgumentException is thrown.
     */
    public static DateType swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + DateType.class + " with value " + swigValue);
    }

    private DateType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private DateType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private DateType(String swigName, DateType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static DateType[] swigValues = { CREATED, UPDATED, PUBLISHED, DOWNLOADED, EXPIRES, LASTVIEWED };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

  public final static class Quality {
    /**
     * LOW, HIGH and AUTO receive 0, 1 and 2 in that order.
     */
    public final static Quality LOW = new Quality("LOW");
    public final static Quality HIGH = new Quality("HIGH");
    public final static Quality AUTO = new Quality("AUTO");

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public final String toString() {
      return swigName;
    }

    /**
     * Since the codes 0 to 2 equal the array indexes, every valid code is resolved by the fast
     * path without a scan.
     */
    public static Quality swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + Quality.class + " with value " + swigValue);
    }

    private Quality(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private Quality(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private Quality(String swigName, Quality swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static Quality[] swigValues = { LOW, HIGH, AUTO };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

  public final static class StreamType {
    /**
     * As with AvType.UNKNOWN, the base code comes from the bridge, and VIDEO and AUDIO follow as
     * code+1 and code+2.
     */
    public final static StreamType UNKNOWN = new StreamType("STREAM_TYPE_UNKNOWN", SwigContentEngineJNI.AvContent_STREAM_TYPE_UNKNOWN_get());
    public final static StreamType VIDEO = new StreamType("STREAM_TYPE_VIDEO");
    public final static StreamType AUDIO = new StreamType("STREAM_TYPE_AUDIO");

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public final String toString() {
      return swigName;
    }

    /**
     * Whether the fast path or the scan runs depends on UNKNOWN's bridge code being 0, the same
     * rule as for AvType.
     */
    public static StreamType swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + StreamType.class + " with value " + swigValue);
    }

    private StreamType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private StreamType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private StreamType(String swigName, StreamType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static StreamType[] swigValues = { UNKNOWN, VIDEO, AUDIO };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

  public final static class UrlType {
    /**
     * ANY's code comes from the bridge, and FLV through MPEG4 take the next seven codes in
     * declaration order.
     */
    public final static UrlType ANY = new UrlType("URL_ANY", SwigContentEngineJNI.AvContent_URL_ANY_get());
    public final static UrlType FLV = new UrlType("URL_FLV");
    public final static UrlType HLS = new UrlType("URL_HLS");
    public final static UrlType RTSP = new UrlType("URL_RTSP");
    public final static UrlType FRIENDLY = new UrlType("URL_FRIENDLY");
    public final static UrlType HTTP = new UrlType("URL_HTTP");
    public final static UrlType H263 = new UrlType("URL_H263");
    public final static UrlType MPEG4 = new UrlType("URL_MPEG4");

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public final String toString() {
      return swigName;
    }

    /**
     * Resolves codes exactly as AvType does, throwing IllegalArgumentException for a code outside
     * the eight constants.
     */
    public static UrlType swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + UrlType.class + " with value " + swigValue);
    }

    private UrlType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private UrlType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private UrlType(String swigName, UrlType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * Listed in declaration order so that each constant's index lines up with its offset from ANY.
     */
    private static UrlType[] swigValues = { ANY, FLV, HLS, RTSP, FRIENDLY, HTTP, H263, MPEG4 };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
