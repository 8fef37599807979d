/*
 * Java side of a native player callback object. The public constructor creates an owned native
 * listener and connects it so that native events can reach Java overrides of the event methods.
 * Each event method picks the plain native call for the base class and the explicit
 * base-implementation call for subclasses. delete(), swigDirectorDisconnect and the ownership
 * methods decide which side frees the native object.
 */
package fi.eldelin.ce;

public class PlayerListener {
  private long nativePtr;
  protected boolean owned;

  public PlayerListener() {
    // The native object must exist before director_connect links it to this Java instance; owned
    // is true here, so delete() frees it.
    this(SwigContentEngineJNI.new_PlayerListener(), true);
    SwigContentEngineJNI.PlayerListener_director_connect(this, nativePtr, owned, true);
  }

  protected PlayerListener(long nativePtr, boolean owned) {
    this.owned = owned;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(PlayerListener listener) {
    return (listener == null) ? 0 : listener.nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned = false;
        SwigContentEngineJNI.delete_PlayerListener(nativePtr);
      }

      nativePtr = 0;
    }
  }

  public boolean equals(Object other) {
    return (other instanceof PlayerListener) ? ((PlayerListener) other).nativePtr == nativePtr : false;
  }

  protected void finalize() {
    delete();
  }

  public int hashCode() {
    return (int) nativePtr;
  }

  public void pictureReceived(FFPic pPic) {
    // For a subclass, the explicit variant runs the base native behaviour rather than dispatching
    // back to the Java override, so a super call from an override does not recurse.
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_pictureReceived(nativePtr, this, FFPic.getCPtr(pPic), pPic);
    else
      SwigContentEngineJNI.PlayerListener_pictureReceivedSwigExplicitPlayerListener(nativePtr, this, FFPic.getCPtr(pPic), pPic);
  }

  public void playerBlocked() {
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_playerBlocked(nativePtr, this);
    else
      SwigContentEngineJNI.PlayerListener_playerBlockedSwigExplicitPlayerListener(nativePtr, this);
  }

  public void playerBuffering() {
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_playerBuffering(nativePtr, this);
    else
      SwigContentEngineJNI.PlayerListener_playerBufferingSwigExplicitPlayerListener(nativePtr, this);
  }

  public void playerError() {
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_playerError(nativePtr, this);
    else
      SwigContentEngineJNI.PlayerListener_playerErrorSwigExplicitPlayerListener(nativePtr, this);
  }

  public void playerPlaying() {
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_playerPlaying(nativePtr, this);
    else
      SwigContentEngineJNI.PlayerListener_playerPlayingSwigExplicitPlayerListener(nativePtr, this);
  }

  public void playerStarted() {
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_playerStarted(nativePtr, this);
    else
      SwigContentEngineJNI.PlayerListener_playerStartedSwigExplicitPlayerListener(nativePtr, this);
  }

  public void playerStopped() {
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_playerStopped(nativePtr, this);
    else
      SwigContentEngineJNI.PlayerListener_playerStoppedSwigExplicitPlayerListener(nativePtr, this);
  }

  public void playerUnblocked() {
    if (getClass() == PlayerListener.class)
      SwigContentEngineJNI.PlayerListener_playerUnblocked(nativePtr, this);
    else
      SwigContentEngineJNI.PlayerListener_playerUnblockedSwigExplicitPlayerListener(nativePtr, this);
  }

  /**
   * Clears owned before delete(), so disconnecting only forgets the pointer and does not free
   * native memory.
   */
  protected void swigDirectorDisconnect() {
    owned = false;
    delete();
  }

  /**
   * Both ownership methods update the Java flag and the native side together, so the two agree on
   * which side frees the object.
   */
  public void swigReleaseOwnership() {
    owned = false;
    SwigContentEngineJNI.PlayerListener_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    owned = true;
    SwigContentEngineJNI.PlayerListener_change_ownership(this, nativePtr, true);
  }

}
