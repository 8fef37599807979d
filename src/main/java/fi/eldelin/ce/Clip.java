/*
 * Wraps a native clip object reached through the JNI class, forwarding the held native pointer and
 * this object to a matching native call for each method. Objects made by the public constructors
 * own their native clip and free it in delete or finalize. Objects built with the protected
 * constructor own it only when told to. Playlist and Resource wrappers handed back by the getters
 * do not own their native objects. UriType mirrors a native enumeration of URI kinds as
 * integer-backed constants.
 */
package fi.eldelin.ce;

public class Clip extends AvContent {
  /**
   * Native address of this object as a Clip, zero once deleted; it is kept apart from the
   * superclass pointer because the superclass receives the address returned by SWIGClipUpcast,
   * which need not be the same value.
   */
  private long swigCPtr;

  public Clip(long cPtr, Plugin owner) {
    // Creates a new native clip bound to the plugin; the true flag makes this wrapper responsible
    // for freeing it.
    this(SwigContentEngineJNI.new_Clip__SWIG_1(cPtr, Plugin.getCPtr(owner), owner), true);
  }

  public Clip(long cPtr, Plugin owner, AvContent.AvType avType) {
    // Same as above, but also hands the integer value of the chosen AvType to the native
    // constructor.
    this(SwigContentEngineJNI.new_Clip__SWIG_0(cPtr, Plugin.getCPtr(owner), owner, avType.swigValue()), true);
  }

  /**
   * Wraps an existing native clip without creating one; pass false when something else frees it.
   */
  protected Clip(long cPtr, boolean cMemoryOwn) {
    super(SwigContentEngineJNI.SWIGClipUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Clip obj) {
    // A null clip maps to pointer zero, which is what the native calls receive in that case.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native clip only when this wrapper owns it, clearing the flag first; the pointer
    // is then zeroed so any later call skips the native free, and the superclass releases its
    // part.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_Clip(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }

  public void setDownloadedTime(SWIGTYPE_p_time_t downloadedTime) {
    SwigContentEngineJNI.Clip_setDownloadedTime(swigCPtr, this, SWIGTYPE_p_time_t.getCPtr(downloadedTime));
  }

  public SWIGTYPE_p_time_t getDownloadedTime() {
    // The returned time wrapper is built with true, so it owns its native value, unlike the
    // Playlist and Resource wrappers below.
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.Clip_getDownloadedTime(swigCPtr, this), true);
  }

  public void setFavorite(boolean favorite, SWIGTYPE_p_time_t favoriteTime) {
    SwigContentEngineJNI.Clip_setFavorite__SWIG_0(swigCPtr, this, favorite, SWIGTYPE_p_time_t.getCPtr(favoriteTime));
  }

  public void setFavorite(boolean favorite) {
    SwigContentEngineJNI.Clip_setFavorite__SWIG_1(swigCPtr, this, favorite);
  }

  public SWIGTYPE_p_time_t getFavoritedTime() {
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.Clip_getFavoritedTime(swigCPtr, this), true);
  }

  public boolean isFavorite() {
    return SwigContentEngineJNI.Clip_isFavorite(swigCPtr, this);
  }

  public Playlist getOriginalPlaylist() {
    long cPtr = SwigContentEngineJNI.Clip_getOriginalPlaylist(swigCPtr, this);
    // Zero from the native side means no original playlist; otherwise the Playlist wrapper is
    // non-owning, so deleting it does not free the native object.
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
  }

  public void setOriginalPlaylist(Playlist originalPlaylist) {
    // A null playlist is passed as pointer zero.
    SwigContentEngineJNI.Clip_setOriginalPlaylist(swigCPtr, this, Playlist.getCPtr(originalPlaylist), originalPlaylist);
  }

  public double getRating() {
    return SwigContentEngineJNI.Clip_getRating(swigCPtr, this);
  }

  public void referenceAdd() {
    SwigContentEngineJNI.Clip_referenceAdd(swigCPtr, this);
  }

  public boolean referenceRemove(VectorPlaylist cachedPlaylists) {
    return SwigContentEngineJNI.Clip_referenceRemove__SWIG_0(swigCPtr, this, VectorPlaylist.getCPtr(cachedPlaylists), cachedPlaylists);
  }

  public boolean referenceRemove() {
    return SwigContentEngineJNI.Clip_referenceRemove__SWIG_1(swigCPtr, this);
  }

  public int getReferenceCount() {
    return SwigContentEngineJNI.Clip_getReferenceCount(swigCPtr, this);
  }

  public String getUploader() {
    return SwigContentEngineJNI.Clip_getUploader(swigCPtr, this);
  }

  public String getUploaderUri() {
    return SwigContentEngineJNI.Clip_getUploaderUri(swigCPtr, this);
  }

  public long getViewCount() {
    return SwigContentEngineJNI.Clip_getViewCount(swigCPtr, this);
  }

  public String getStreamingUrlHttp() {
    return SwigContentEngineJNI.Clip_getStreamingUrlHttp(swigCPtr, this);
  }

  public String getStreamingUrlH263() {
    return SwigContentEngineJNI.Clip_getStreamingUrlH263(swigCPtr, this);
  }

  public String getStreamingUrlMpeg4() {
    return SwigContentEngineJNI.Clip_getStreamingUrlMpeg4(swigCPtr, this);
  }

  public String getUri(Clip.UriType type) {
    return SwigContentEngineJNI.Clip_getUri(swigCPtr, this, type.swigValue());
  }

  public Resource download() {
    long cPtr = SwigContentEngineJNI.Clip_download(swigCPtr, this);
    // Zero means the native download gave no resource; a non-zero result is wrapped without
    // ownership.
    return (cPtr == 0) ? null : new Resource(cPtr, false);
  }

  public String getDate(AvContent.DateType type) {
    return SwigContentEngineJNI.Clip_getDate(swigCPtr, this, type.swigValue());
  }

  public boolean isDownloadable() {
    return SwigContentEngineJNI.Clip_isDownloadable(swigCPtr, this);
  }

  public String getStringId() {
    return SwigContentEngineJNI.Clip_getStringId(swigCPtr, this);
  }

  public boolean equals(Object obj) {
    // Equality is identity of the native pointer, not the native __eq__ comparison; since delete
    // zeroes the pointer, any two deleted clips compare equal.
    return (obj instanceof Clip && ((Clip) obj).swigCPtr == swigCPtr);
  }

  public boolean __eq__(Clip other) {
    // Unlike equals, this asks the native side to compare the two clips, and a null other is sent
    // as pointer zero.
    return SwigContentEngineJNI.Clip___eq__(swigCPtr, this, Clip.getCPtr(other), other);
  }

  public boolean __lt__(Clip other) {
    return SwigContentEngineJNI.Clip___lt__(swigCPtr, this, Clip.getCPtr(other), other);
  }

  public int hashCode() {
    // Keeps only the low 32 bits of the pointer; equal pointers give equal hashes, which keeps it
    // consistent with equals.
    return (int) swigCPtr;
  }

  public final static class UriType {
    /**
     * FRIENDLY takes its number from the native library and each later constant takes the next
     * one: if it were 0, HTTP, H263 and MPEG4 would be 1, 2 and 3.
     */
    public final static UriType FRIENDLY = new UriType("CLIP_URI_FRIENDLY", SwigContentEngineJNI.Clip_CLIP_URI_FRIENDLY_get());

    public final static UriType HTTP = new UriType("CLIP_URI_HTTP");

    public final static UriType H263 = new UriType("CLIP_URI_H263");

    public final static UriType MPEG4 = new UriType("CLIP_URI_MPEG4");

    public final int swigValue() {
      return swigValue;
    }

    public final String toString() {
      return swigName;
    }

    public static UriType swigToEnum(int swigValue) {
      // Fast path: when the numbers run 0 to 3 a value is also its array index; otherwise a linear
      // scan searches, and a value matching no constant throws IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + UriType.class + " with value " + swigValue);
    }

    private UriType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private UriType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private UriType(String swigName, UriType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static UriType[] swigValues = { FRIENDLY, HTTP, H263, MPEG4 };
    /**
     * Static initializers run in textual order, so the constants above have already drawn their
     * numbers from this counter before it is reset to zero here.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
