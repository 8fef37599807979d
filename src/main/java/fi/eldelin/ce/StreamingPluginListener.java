/*
 * Java side of a native listener for streaming plugin events, whose notify methods Java subclasses
 * can override. The public constructor creates and owns a native listener and connects it to this
 * object, so native callbacks can reach Java overrides; each notify method calls down into the
 * native implementation. swigReleaseOwnership and swigTakeOwnership hand ownership back and forth,
 * and delete frees the native listener only while this wrapper owns it.
 */
package fi.eldelin.ce;

public class StreamingPluginListener extends PluginListener {
  private long nativePtr = 0;

  public StreamingPluginListener() {
    // The native object is created and wrapped as owned first; only then is the director
    // connected, with the current ownership flag.
    this(SwigContentEngineJNI.new_StreamingPluginListener(), true);
    SwigContentEngineJNI.StreamingPluginListener_director_connect(this, nativePtr, ownsNative, true);
  }

  protected StreamingPluginListener(long cPtr, boolean owner) {
    super(SwigContentEngineJNI.SWIGStreamingPluginListenerUpcast(cPtr), owner);
    nativePtr = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        SwigContentEngineJNI.delete_StreamingPluginListener(nativePtr);
      }
    }
    nativePtr = 0;
    super.delete();
  }

  protected static long getCPtr(StreamingPluginListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof StreamingPluginListener) {
      equal = (((StreamingPluginListener)obj).nativePtr == this.nativePtr);
    }
    return equal;
  }

  @Override
  protected void swigDirectorDisconnect() {
    this.ownsNative = false;
    this.delete();
  }

  @Override
  protected void finalize() {
    this.delete();
  }

  @Override
  public int hashCode() {
    return (int)nativePtr;
  }

  public void notifyClipCreated(Plugin plugin, Clip clip, String uri, boolean success) {
    // On this exact class the ordinary native entry is used. From a subclass, for example an
    // override that calls super.notifyClipCreated, the explicit variant runs the native base
    // implementation directly, so the call does not dispatch back into the Java override and loop.
    if (getClass() == StreamingPluginListener.class) SwigContentEngineJNI.StreamingPluginListener_notifyClipCreated(nativePtr, this, Plugin.getCPtr(plugin), plugin, Clip.getCPtr(clip), clip, uri, success); else SwigContentEngineJNI.StreamingPluginListener_notifyClipCreatedSwigExplicitStreamingPluginListener(nativePtr, this, Plugin.getCPtr(plugin), plugin, Clip.getCPtr(clip), clip, uri, success);
  }

  public void notifyClipPlayingEnded(Plugin plugin, Clip clip) {
    if (getClass() == StreamingPluginListener.class) SwigContentEngineJNI.StreamingPluginListener_notifyClipPlayingEnded(nativePtr, this, Plugin.getCPtr(plugin), plugin, Clip.getCPtr(clip), clip); else SwigContentEngineJNI.StreamingPluginListener_notifyClipPlayingEndedSwigExplicitStreamingPluginListener(nativePtr, this, Plugin.getCPtr(plugin), plugin, Clip.getCPtr(clip), clip);
  }

  public void notifyImageLoaded(Plugin plugin, Clip clip) {
    if (getClass() == StreamingPluginListener.class) SwigContentEngineJNI.StreamingPluginListener_notifyImageLoaded(nativePtr, this, Plugin.getCPtr(plugin), plugin, Clip.getCPtr(clip), clip); else SwigContentEngineJNI.StreamingPluginListener_notifyImageLoadedSwigExplicitStreamingPluginListener(nativePtr, this, Plugin.getCPtr(plugin), plugin, Clip.getCPtr(clip), clip);
  }

  public void notifyPlaylistError(Plugin plugin, Playlist playlist, String message, int errorCode) {
    if (getClass() == StreamingPluginListener.class) SwigContentEngineJNI.StreamingPluginListener_notifyPlaylistError(nativePtr, this, Plugin.getCPtr(plugin), plugin, Playlist.getCPtr(playlist), playlist, message, errorCode); else SwigContentEngineJNI.StreamingPluginListener_notifyPlaylistErrorSwigExplicitStreamingPluginListener(nativePtr, this, Plugin.getCPtr(plugin), plugin, Playlist.getCPtr(playlist), playlist, message, errorCode);
  }

  public void notifyPlaylistUpdate(Plugin plugin, Playlist playlist, int start, int count, VectorClip clips) {
    // Same dispatch rule as notifyClipCreated; start and count are passed through unchanged along
    // with the clips vector.
    if (getClass() == StreamingPluginListener.class) SwigContentEngineJNI.StreamingPluginListener_notifyPlaylistUpdate(nativePtr, this, Plugin.getCPtr(plugin), plugin, Playlist.getCPtr(playlist), playlist, start, count, VectorClip.getCPtr(clips), clips); else SwigContentEngineJNI.StreamingPluginListener_notifyPlaylistUpdateSwigExplicitStreamingPluginListener(nativePtr, this, Plugin.getCPtr(plugin), plugin, Playlist.getCPtr(playlist), playlist, start, count, VectorClip.getCPtr(clips), clips);
  }

  public void notifySearchClips(Plugin plugin, Playlist playlist) {
    if (getClass() == StreamingPluginListener.class) SwigContentEngineJNI.StreamingPluginListener_notifySearchClips(nativePtr, this, Plugin.getCPtr(plugin), plugin, Playlist.getCPtr(playlist), playlist); else SwigContentEngineJNI.StreamingPluginListener_notifySearchClipsSwigExplicitStreamingPluginListener(nativePtr, this, Plugin.getCPtr(plugin), plugin, Playlist.getCPtr(playlist), playlist);
  }

  public void notifySearchPlaylists(Plugin plugin, int start, int count, VectorPlaylist playlists) {
    if (getClass() == StreamingPluginListener.class) SwigContentEngineJNI.StreamingPluginListener_notifySearchPlaylists(nativePtr, this, Plugin.getCPtr(plugin), plugin, start, count, VectorPlaylist.getCPtr(playlists), playlists); else SwigContentEngineJNI.StreamingPluginListener_notifySearchPlaylistsSwigExplicitStreamingPluginListener(nativePtr, this, Plugin.getCPtr(plugin), plugin, start, count, VectorPlaylist.getCPtr(playlists), playlists);
  }

  @Override
  public void swigReleaseOwnership() {
    this.ownsNative = false;
    SwigContentEngineJNI.StreamingPluginListener_change_ownership(this, nativePtr, false);
  }

  @Override
  public void swigTakeOwnership() {
    // Reverses swigReleaseOwnership, so delete will free the native listener again.
    this.ownsNative = true;
    SwigContentEngineJNI.StreamingPluginListener_change_ownership(this, nativePtr, true);
  }

}
