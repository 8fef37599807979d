/*
 * Wraps a native streaming plugin in a Java class. Every method passes nativePtr, the wrapper
 * itself and the native addresses of its arguments to a static entry in SwigContentEngineJNI.
 * Returned native objects are wrapped in new Java objects, and a zero address becomes null.
 * delete, which finalize also calls, is the only place the native object is freed; after it,
 * nativePtr is zero.
 */
package fi.eldelin.ce;

public class StreamingPlugin extends Plugin {
  private long nativePtr = 0;

  /**
   * The upcast address goes to Plugin and cPtr itself is kept here, so base and derived native
   * entries each get the address form they take. owner decides whether delete frees the native
   * object.
   */
  protected StreamingPlugin(long cPtr, boolean owner) {
    super(SwigContentEngineJNI.SWIGStreamingPluginUpcast(cPtr), owner);
    nativePtr = cPtr;
  }

  public void addPlaylist(Playlist playlist) {
    // The Java objects are passed beside their raw addresses, which keeps them reachable for the
    // length of the native call.
    SwigContentEngineJNI.StreamingPlugin_addPlaylist(nativePtr, this, Playlist.getCPtr(playlist), playlist);
  }

  public void addStreamingPluginListener(StreamingPluginListener listener, String listenerId) {
    SwigContentEngineJNI.StreamingPlugin_addStreamingPluginListener(nativePtr, this, StreamingPluginListener.getCPtr(listener), listener, listenerId);
  }

  public void cancelFetchLiveStreamDetails(LiveStream stream) {
    SwigContentEngineJNI.StreamingPlugin_cancelFetchLiveStreamDetails(nativePtr, this, LiveStream.getCPtr(stream), stream);
  }

  /**
   * Returns a Clip with owner false, so deleting or finalizing it never frees the native clip.
   */
  public Clip createClip(String uri) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createClip__SWIG_1(nativePtr, this, uri);
    return (cPtr == 0) ? null : new Clip(cPtr, false);
  }

  public boolean createClip(String uri, Playlist playlist) {
    return SwigContentEngineJNI.StreamingPlugin_createClip__SWIG_0(nativePtr, this, uri, Playlist.getCPtr(playlist), playlist);
  }

  public Clip createClip2(SWIGTYPE_p_Pool__ClipData data) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createClip2(nativePtr, this, SWIGTYPE_p_Pool__ClipData.getCPtr(data));
    return (cPtr == 0) ? null : new Clip(cPtr, false);
  }

  public String createFriendlyUri(String uri) {
    return SwigContentEngineJNI.StreamingPlugin_createFriendlyUri(nativePtr, this, uri);
  }

  public LiveStream createLiveStream(String uri) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createLiveStream(nativePtr, this, uri);
    return (cPtr == 0) ? null : new LiveStream(cPtr, false);
  }

  public Movie createMovie(SWIGTYPE_p_CeProperties properties) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createMovie(nativePtr, this, SWIGTYPE_p_CeProperties.getCPtr(properties));
    return (cPtr == 0) ? null : new Movie(cPtr, false);
  }

  @Override
  public Player createPlayer(AvContent content, SWIGTYPE_p_void surface, PlayerListener listener) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createPlayer(nativePtr, this, AvContent.getCPtr(content), content, SWIGTYPE_p_void.getCPtr(surface), PlayerListener.getCPtr(listener), listener);
    return (cPtr == 0) ? null : new Player(cPtr, false);
  }

  public Playlist createPlaylist(SWIGTYPE_p_Pool__PlaylistData data) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createPlaylist__SWIG_0(nativePtr, this, SWIGTYPE_p_Pool__PlaylistData.getCPtr(data));
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
  }

  public Playlist createPlaylist(String uri) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createPlaylist__SWIG_1(nativePtr, this, uri);
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
  }

  public Show createShow(SWIGTYPE_p_CeProperties properties, String name) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_createShow(nativePtr, this, SWIGTYPE_p_CeProperties.getCPtr(properties), name);
    return (cPtr == 0) ? null : new Show(cPtr, false);
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        SwigContentEngineJNI.delete_StreamingPlugin(nativePtr);
      }
    }
    nativePtr = 0;
    super.delete();
  }

  /**
   * Null maps to address 0, which is how an absent argument reaches the native entries.
   */
  protected static long getCPtr(StreamingPlugin obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof StreamingPlugin) {
      equal = (((StreamingPlugin)obj).nativePtr == this.nativePtr);
    }
    return equal;
  }

  public boolean fetchLiveStreamDetails(LiveStream stream, LiveStreamListener listener) {
    return SwigContentEngineJNI.StreamingPlugin_fetchLiveStreamDetails(nativePtr, this, LiveStream.getCPtr(stream), stream, LiveStreamListener.getCPtr(listener), listener);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public Clip getClipFromPool(String uri) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_getClipFromPool(nativePtr, this, uri);
    return (cPtr == 0) ? null : new Clip(cPtr, false);
  }

  /**
   * Unlike the single-object getters, this wraps the vector with owner true, so deleting the
   * returned wrapper frees the native vector.
   */
  public VectorLiveStream getLiveStreams() {
    return new VectorLiveStream(SwigContentEngineJNI.StreamingPlugin_getLiveStreams(nativePtr, this), true);
  }

  public VectorPlaylist getPlaylists() {
    return new VectorPlaylist(SwigContentEngineJNI.StreamingPlugin_getPlaylists(nativePtr, this), true);
  }

  @Override
  public PluginType getType() {
    return PluginType.swigToEnum(SwigContentEngineJNI.StreamingPlugin_getType(nativePtr, this));
  }

  @Override
  public int hashCode() {
    return (int)nativePtr;
  }

  public void release(Playlist playlist) {
    SwigContentEngineJNI.StreamingPlugin_release(nativePtr, this, Playlist.getCPtr(playlist), playlist);
  }

  public void removeClipFromPool(String uri) {
    SwigContentEngineJNI.StreamingPlugin_removeClipFromPool(nativePtr, this, uri);
  }

  public void removeStreamingPluginListener(StreamingPluginListener listener) {
    SwigContentEngineJNI.StreamingPlugin_removeStreamingPluginListener(nativePtr, this, StreamingPluginListener.getCPtr(listener), listener);
  }

  /**
   * Each search overload that returns a value gives a non-owned Playlist, or null for a zero
   * address.
   */
  public Playlist search(Playlist playlist, VectorStr terms) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_search__SWIG_2(nativePtr, this, Playlist.getCPtr(playlist), playlist, VectorStr.getCPtr(terms), terms);
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
  }

  public Playlist search(String query, Clip clip) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_search__SWIG_0(nativePtr, this, query, Clip.getCPtr(clip), clip);
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
  }

  public Playlist search(String query, VectorStr terms) {
    long cPtr = SwigContentEngineJNI.StreamingPlugin_search__SWIG_1(nativePtr, this, query, VectorStr.getCPtr(terms), terms);
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
  }

  public void search(Tag tag) {
    SwigContentEngineJNI.StreamingPlugin_search__SWIG_3(nativePtr, this, Tag.getCPtr(tag), tag);
  }

  public void searchForPlaylists(Tag tag, VectorStr terms) {
    SwigContentEngineJNI.StreamingPlugin_searchForPlaylists(nativePtr, this, Tag.getCPtr(tag), tag, VectorStr.getCPtr(terms), terms);
  }

}
