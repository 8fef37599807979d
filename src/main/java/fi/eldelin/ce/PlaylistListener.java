/*
 * Java side of a native playlist callback object. The public constructor creates an owned native
 * listener and connects it so that native notifications can reach Java overrides of
 * notifyPlaylistError and notifyPlaylistUpdated. Ownership is tracked by owned, which delete(),
 * swigDirectorDisconnect and the two ownership methods keep in step with the native side.
 */
package fi.eldelin.ce;

public class PlaylistListener {
  private long nativePtr;
  protected boolean owned;

  public PlaylistListener() {
    this(SwigContentEngineJNI.new_PlaylistListener(), true);
    SwigContentEngineJNI.PlaylistListener_director_connect(this, nativePtr, owned, true);
  }

  protected PlaylistListener(long nativePtr, boolean owned) {
    this.owned = owned;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(PlaylistListener listener) {
    return (listener == null) ? 0 : listener.nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned = false;
        SwigContentEngineJNI.delete_PlaylistListener(nativePtr);
      }

      nativePtr = 0;
    }
  }

  public boolean equals(Object other) {
    return (other instanceof PlaylistListener) ? ((PlaylistListener) other).nativePtr == nativePtr : false;
  }

  protected void finalize() {
    delete();
  }

  public int hashCode() {
    return (int) nativePtr;
  }

  /**
   * Unlike PlayerListener, these methods always call the plain native entry point, with no check
   * of the runtime class.
   */
  public void notifyPlaylistError(Playlist playlist, String errMsg, int errCode) {
    SwigContentEngineJNI.PlaylistListener_notifyPlaylistError(nativePtr, this, Playlist.getCPtr(playlist), playlist, errMsg, errCode);
  }

  public void notifyPlaylistUpdated(Playlist playlist) {
    SwigContentEngineJNI.PlaylistListener_notifyPlaylistUpdated(nativePtr, this, Playlist.getCPtr(playlist), playlist);
  }

  /**
   * Disconnecting clears owned first, so delete() only zeroes the pointer and does not free native
   * memory.
   */
  protected void swigDirectorDisconnect() {
    owned = false;
    delete();
  }

  public void swigReleaseOwnership() {
    owned = false;
    SwigContentEngineJNI.PlaylistListener_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    owned = true;
    SwigContentEngineJNI.PlaylistListener_change_ownership(this, nativePtr, true);
  }

}
