package fi.eldelin.ce;

/**
 * Wraps a native AvContent through the raw address in cPtr; the Content base keeps its own handle
 * to the same object.
 */
public class AvContent extends Content {
  private long cPtr;

  public AvContent(long streamId, Plugin plugin) {
    // Passes true, so this wrapper owns the new native object and delete or finalize frees it.
    this(SwigContentEngineJNI.new_AvContent__SWIG_1(streamId, Plugin.getCPtr(plugin), plugin), true);
  }

  public AvContent(long streamId, Plugin plugin, AvContent$AvType type) {
    // type must not be null; its swigValue() is read before the native call.
    this(SwigContentEngineJNI.new_AvContent__SWIG_0(streamId, Plugin.getCPtr(plugin), plugin, type.swigValue()), true);
  }

  protected AvContent(long cPtr, boolean cMemoryOwn) {
    // The base receives the address converted to the Content type, which need not equal cPtr, so
    // both handles are kept.
    super(SwigContentEngineJNI.SWIGAvContentUpcast(cPtr), cMemoryOwn);
    this.cPtr = cPtr;
  }

  protected static long getCPtr(AvContent obj) {
    // A null wrapper maps to address 0, the null pointer on the native side.
    return (obj == null) ? 0 : obj.cPtr;
  }

  public boolean __eq__(AvContent other) {
      // Passing this with cPtr keeps the wrapper reachable during the call, so finalize cannot
      // free the native object mid-call.
      return SwigContentEngineJNI.AvContent___eq__(cPtr, this, getCPtr(other), other);
  }

  public boolean __lt__(AvContent other) {
      return SwigContentEngineJNI.AvContent___lt__(cPtr, this, getCPtr(other), other);
  }

  public void addTag(Tag tag) {
    SwigContentEngineJNI.AvContent_addTag(cPtr, this, Tag.getCPtr(tag), tag);
  }

  public void addTags(VectorTag tags) {
    SwigContentEngineJNI.AvContent_addTags(cPtr, this, VectorTag.getCPtr(tags), tags);
  }

  @Override
  public synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before freeing, and cPtr is zeroed after, so a second call never
        // frees twice.
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_AvContent(cPtr);
      }
      cPtr = 0;
    }
    // Runs even for a non-owning wrapper so the base handle is cleared too.
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
      // Equality is identity of the native object: two wrappers of one address are equal even if
      // built separately.
      boolean equal = false;
      if (obj instanceof AvContent)
        equal = ((AvContent)obj).cPtr == this.cPtr;
      return equal;
  }

  @Override
  protected void finalize() {
    // Frees owned native memory at collection when delete was never called.
    delete();
  }

  public AvContent$AvType getAvType() {
    // Throws IllegalArgumentException if the native value has no matching constant.
    return AvContent$AvType.swigToEnum(SwigContentEngineJNI.AvContent_getAvType(cPtr, this));
  }

  public long getChannelNumber() {
    return SwigContentEngineJNI.AvContent_getChannelNumber(cPtr, this);
  }

  public String getDate(AvContent$DateType type) {
    return SwigContentEngineJNI.AvContent_getDate(cPtr, this, type.swigValue());
  }

  public SWIGTYPE_p_time_t getDownloadedTime() {
    // The returned wrapper owns its native time_t and frees it on delete.
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.AvContent_getDownloadedTime(cPtr, this), true);
  }

  public long getDuration() {
    return SwigContentEngineJNI.AvContent_getDuration(cPtr, this);
  }

  public SWIGTYPE_p_time_t getFavoritedTime() {
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.AvContent_getFavoritedTime(cPtr, this), true);
  }

  public VectorStr getGenres() {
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
    long cPtr = SwigContentEngineJNI.AvContent_getParentalRating(this.cPtr, this);
    // The rating is not owned: deleting it leaves the native object alone. A native null gives
    // null.
    return (cPtr == 0) ? null : new ParentalRating(cPtr, false);
  }

  public boolean getPersistence() {
    return SwigContentEngineJNI.AvContent_getPersistence(cPtr, this);
  }

  public Provider getProvider() {
    long cPtr = SwigContentEngineJNI.AvContent_getProvider(this.cPtr, this);
    // Same ownership rule as getParentalRating: not owned, null when the native side returns 0.
    return (cPtr == 0) ? null : new Provider(cPtr, false);
  }

  public int getRecommendationsCount() {
    return SwigContentEngineJNI.AvContent_getRecommendationsCount(cPtr, this);
  }

  public AvContent$StreamType getStreamType() {
    return AvContent$StreamType.swigToEnum(SwigContentEngineJNI.AvContent_getStreamType(cPtr, this));
  }

  public String getStringId() {
    return SwigContentEngineJNI.AvContent_getStringId(cPtr, this);
  }

  public VectorTag getTags() {
    return new VectorTag(SwigContentEngineJNI.AvContent_getTags(cPtr, this), true);
  }

  public String getUrl(AvContent$UrlType urlType) {
    return SwigContentEngineJNI.AvContent_getUrl__SWIG_0(cPtr, this, urlType.swigValue());
  }

  public String getUrl(AvContent$UrlType urlType, AvContent$Quality videoQuality) {
    return SwigContentEngineJNI.AvContent_getUrl__SWIG_1(cPtr, this, urlType.swigValue(), videoQuality.swigValue());
  }

  public AvContent$AvType get_avType() {
    return AvContent$AvType.swigToEnum(SwigContentEngineJNI.AvContent__avType_get(cPtr, this));
  }

  public AvContent$StreamType get_streamType() {
    return AvContent$StreamType.swigToEnum(SwigContentEngineJNI.AvContent__streamType_get(cPtr, this));
  }

  public boolean hasTag(Tag tag) {
    return SwigContentEngineJNI.AvContent_hasTag__SWIG_1(cPtr, this, Tag.getCPtr(tag), tag);
  }

  public boolean hasTag(String tagId) {
    return SwigContentEngineJNI.AvContent_hasTag__SWIG_0(cPtr, this, tagId);
  }

  @Override
  public int hashCode() {
    // Keeps the low 32 bits of the address, e.g. 0x100000010 hashes to 16; equal cPtr still gives
    // equal hashes.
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
    SwigContentEngineJNI.AvContent_setDownloadedTime(cPtr, this, SWIGTYPE_p_time_t.getCPtr(downloadedTime));
  }

  public void setDuration(long duration) {
    SwigContentEngineJNI.AvContent_setDuration(cPtr, this, duration);
  }

  public void setFavorite(boolean favorite) {
    SwigContentEngineJNI.AvContent_setFavorite__SWIG_1(cPtr, this, favorite);
  }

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

  public void set_avType(AvContent$AvType value) {
    SwigContentEngineJNI.AvContent__avType_set(cPtr, this, value.swigValue());
  }

  public void set_streamType(AvContent$StreamType value) {
    SwigContentEngineJNI.AvContent__streamType_set(cPtr, this, value.swigValue());
  }

}
