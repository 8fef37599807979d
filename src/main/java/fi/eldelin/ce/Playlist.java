/*
 * Wraps a native playlist as a subclass of AvContent, keeping its own native pointer while passing
 * an upcast pointer to the parent. Instance methods forward clip management, keyword, favourite,
 * listener and loading calls to SwigContentEngineJNI, and static helpers compare or sort
 * playlists. Returned clip, string and playlist vectors are wrapped as owned. delete() frees the
 * playlist's native object before letting AvContent release its own pointer.
 */
package fi.eldelin.ce;

public class Playlist extends AvContent {
  /**
   * Playlist-typed address, kept apart from the AvContent address that the parent holds after
   * upcasting.
   */
  private long nativePtr;

  /**
   * Arguments are passed in their stated order; a null argument becomes pointer zero through
   * getCPtr.
   */
  public static boolean comparePlaylists(Playlist rhs, Playlist lhs) {
    return SwigContentEngineJNI.Playlist_comparePlaylists(Playlist.getCPtr(rhs), rhs, Playlist.getCPtr(lhs), lhs);
  }

  protected static long getCPtr(Playlist playlist) {
    return (playlist == null) ? 0 : playlist.nativePtr;
  }

  /**
   * Returns a new owned vector rather than changing the argument's wrapper.
   */
  public static VectorPlaylist sortPlaylists(VectorPlaylist playlists) {
    return new VectorPlaylist(SwigContentEngineJNI.Playlist_sortPlaylists(VectorPlaylist.getCPtr(playlists), playlists), true);
  }

  public boolean __eq__(Playlist rhs) {
    return SwigContentEngineJNI.Playlist___eq__(nativePtr, this, Playlist.getCPtr(rhs), rhs);
  }

  public boolean __lt__(Playlist rhs) {
    return SwigContentEngineJNI.Playlist___lt__(nativePtr, this, Playlist.getCPtr(rhs), rhs);
  }

  /**
   * Both public constructors create an owned native playlist. This one uses the overload without
   * the extra argument; the next one also passes extra.
   */
  public Playlist(long listener, Plugin plugin) {
    this(SwigContentEngineJNI.new_Playlist__SWIG_1(listener, Plugin.getCPtr(plugin), plugin), true);
  }

  public Playlist(long listener, Plugin plugin, long extra) {
    this(SwigContentEngineJNI.new_Playlist__SWIG_0(listener, Plugin.getCPtr(plugin), plugin, extra), true);
  }

  /**
   * SWIGPlaylistUpcast converts the playlist address into the AvContent address the parent
   * expects, while this class keeps the original for its own calls.
   */
  protected Playlist(long nativePtr, boolean owned) {
    super(SwigContentEngineJNI.SWIGPlaylistUpcast(nativePtr), owned);
    this.nativePtr = nativePtr;
  }

  public boolean addClip(Clip clip) {
    return SwigContentEngineJNI.Playlist_addClip(nativePtr, this, Clip.getCPtr(clip), clip);
  }

  public boolean addClipToFront(Clip clip) {
    return SwigContentEngineJNI.Playlist_addClipToFront(nativePtr, this, Clip.getCPtr(clip), clip);
  }

  public void addClips(VectorClip clips) {
    SwigContentEngineJNI.Playlist_addClips(nativePtr, this, VectorClip.getCPtr(clips), clips);
  }

  public void addListener(PlaylistListener listener, String name) {
    SwigContentEngineJNI.Playlist_addListener(nativePtr, this, PlaylistListener.getCPtr(listener), listener, name);
  }

  public void cancelAll() {
    SwigContentEngineJNI.Playlist_cancelAll(nativePtr, this);
  }

  public void cancelAllGetClips() {
    SwigContentEngineJNI.Playlist_cancelAllGetClips(nativePtr, this);
  }

  public boolean checkNew() {
    return SwigContentEngineJNI.Playlist_checkNew(nativePtr, this);
  }

  /**
   * Frees the native playlist only when swigCMemOwn is set, clearing it first so that a repeat
   * call cannot free twice. It then delegates to AvContent.delete() for the parent's pointer.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_Playlist(nativePtr);
      }

      nativePtr = 0;
    }

    super.delete();
  }

  /**
   * Equality and hashCode both use only the playlist pointer, so wrappers over the same native
   * playlist compare equal and hash alike.
   */
  public boolean equals(Object other) {
    return (other instanceof Playlist) ? ((Playlist) other).nativePtr == nativePtr : false;
  }

  protected void finalize() {
    delete();
  }

  public void freeClips() {
    SwigContentEngineJNI.Playlist_freeClips(nativePtr, this);
  }

  public VectorClip getClips() {
    return new VectorClip(SwigContentEngineJNI.Playlist_getClips(nativePtr, this), true);
  }

  /**
   * start and stop are passed unchanged to native code; the result is an owned vector, as with
   * getClips().
   */
  public VectorClip getClips2(int start, int stop) {
    return new VectorClip(SwigContentEngineJNI.Playlist_getClips2(nativePtr, this, start, stop), true);
  }

  public VectorStr getExclusionKeywords() {
    return new VectorStr(SwigContentEngineJNI.Playlist_getExclusionKeywords(nativePtr, this), true);
  }

  public VectorStr getKeywords() {
    return new VectorStr(SwigContentEngineJNI.Playlist_getKeywords(nativePtr, this), true);
  }

  public int getSize() {
    return SwigContentEngineJNI.Playlist_getSize(nativePtr, this);
  }

  public void halt() {
    SwigContentEngineJNI.Playlist_halt(nativePtr, this);
  }

  public boolean hasMore() {
    return SwigContentEngineJNI.Playlist_hasMore(nativePtr, this);
  }

  public boolean hasNew() {
    return SwigContentEngineJNI.Playlist_hasNew(nativePtr, this);
  }

  public int hashCode() {
    return (int) nativePtr;
  }

  /**
   * The clip is identified to native code by its pointer, with null mapped to zero.
   */
  public int indexOf(Clip clip) {
    return SwigContentEngineJNI.Playlist_indexOf(nativePtr, this, Clip.getCPtr(clip), clip);
  }

  public boolean isCustom() {
    return SwigContentEngineJNI.Playlist_isCustom(nativePtr, this);
  }

  public boolean isFavorite() {
    return SwigContentEngineJNI.Playlist_isFavorite(nativePtr, this);
  }

  public void loadMore() {
    SwigContentEngineJNI.Playlist_loadMore(nativePtr, this);
  }

  public void notifyPlaylistError(String message, int code) {
    SwigContentEngineJNI.Playlist_notifyPlaylistError(nativePtr, this, message, code);
  }

  public void notifyPlaylistUpdated() {
    SwigContentEngineJNI.Playlist_notifyPlaylistUpdated(nativePtr, this);
  }

  public void release() {
    SwigContentEngineJNI.Playlist_release(nativePtr, this);
  }

  public void releaseClips() {
    SwigContentEngineJNI.Playlist_releaseClips(nativePtr, this);
  }

  public void removeClip(Clip clip) {
    SwigContentEngineJNI.Playlist_removeClip(nativePtr, this, Clip.getCPtr(clip), clip);
  }

  public void removeListener(PlaylistListener listener) {
    SwigContentEngineJNI.Playlist_removeListener(nativePtr, this, PlaylistListener.getCPtr(listener), listener);
  }

  public void save() {
    SwigContentEngineJNI.Playlist_save(nativePtr, this);
  }

  public void setCustom(boolean custom) {
    SwigContentEngineJNI.Playlist_setCustom(nativePtr, this, custom);
  }

  public void setExclusionKeywords(VectorStr strings) {
    SwigContentEngineJNI.Playlist_setExclusionKeywords(nativePtr, this, VectorStr.getCPtr(strings), strings);
  }

  public void setFavorite(boolean favorite) {
    SwigContentEngineJNI.Playlist_setFavorite__SWIG_1(nativePtr, this, favorite);
  }

  /**
   * This overload also passes a time value by pointer; the other one omits it.
   */
  public void setFavorite(boolean favorite, SWIGTYPE_p_time_t when) {
    SwigContentEngineJNI.Playlist_setFavorite__SWIG_0(nativePtr, this, favorite, SWIGTYPE_p_time_t.getCPtr(when));
  }

  public void setHasMore(boolean hasMore) {
    SwigContentEngineJNI.Playlist_setHasMore(nativePtr, this, hasMore);
  }

  public void setKeywords(VectorStr strings) {
    SwigContentEngineJNI.Playlist_setKeywords(nativePtr, this, VectorStr.getCPtr(strings), strings);
  }

  /**
   * sortMode must not be null, because its swigValue() is read first.
   */
  public void sortClips(Playlist.SortMode sortMode) {
    SwigContentEngineJNI.Playlist_sortClips(nativePtr, this, sortMode.swigValue());
  }

  /**
   * Enum-like sort orders whose values come from declaration order alone. No constant names a
   * value, so they are 0 through 5.
   */
  public final static class SortMode {
    public final static SortMode sortByDateAscending = new SortMode("SORT_BY_DATE_ASCENDING");
    public final static SortMode sortByDateDescending = new SortMode("SORT_BY_DATE_DESCENDING");
    public final static SortMode sortByFavoritedAscending = new SortMode("SORT_BY_FAVORITED_ASCENDING");
    public final static SortMode sortByFavoritedDescending = new SortMode("SORT_BY_FAVORITED_DESCENDING");
    public final static SortMode sortByDownloadedAscending = new SortMode("SORT_BY_DOWNLOADED_ASCENDING");
    public final static SortMode sortByDownloadedDescending = new SortMode("SORT_BY_DOWNLOADED_DESCENDING");

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return name;
    }

    /**
     * Because values equal array positions, the fast path always succeeds for 0 to 5; for example,
     * swigToEnum(3) returns sortByFavoritedDescending. Any other value falls through the scan to
     * IllegalArgumentException.
     */
    public static SortMode swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + SortMode.class + " with value " + swigValue);
    }

    private SortMode(String swigName) {
      this.name = swigName;
      this.swigValue = nextSwigValue++;
    }

    private SortMode(String swigName, int swigValue) {
      this.name = swigName;
      this.swigValue = swigValue;
      nextSwigValue = swigValue+1;
    }

    private SortMode(String swigName, SortMode swigEnum) {
      this.name = swigName;
      this.swigValue = swigEnum.swigValue;
      nextSwigValue = this.swigValue+1;
    }

    private static SortMode[] swigValues = { sortByDateAscending, sortByDateDescending, sortByFavoritedAscending, sortByFavoritedDescending, sortByDownloadedAscending, sortByDownloadedDescending };
    /**
     * Declared after the constants, so its reset to 0 runs once all six have taken their values.
     */
    private static int nextSwigValue = 0;
    private final int swigValue;
    private final String name;
  }
}
