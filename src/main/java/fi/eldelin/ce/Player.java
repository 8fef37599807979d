/*
 * Wraps a native player handle held as a long pointer and forwards every playback, buffering,
 * language, teletext and sizing call to SwigContentEngineJNI, passing the pointer together with
 * the wrapper itself. The static factories return wrappers that do not own the native player.
 * delete() frees native memory only when the owned flag is set, and it always zeroes the pointer.
 * Native results are turned back into Java objects: pointers become Canvas or AvContent wrappers,
 * vectors become owned VectorStr wrappers, and integers become PlayerType constants through
 * swigToEnum.
 */
package fi.eldelin.ce;

public class Player {
  /**
   * Address of the native player; zero means there is none or it has already been released.
   */
  private long nativePtr;
  /**
   * True only when this wrapper must free the native player in delete().
   */
  protected boolean owned;

  protected Player(long nativePtr, boolean owned) {
    this.owned = owned;
    this.nativePtr = nativePtr;
  }

  /**
   * Each factory maps a zero native result to null, so callers must check for null. A non-null
   * result is not owned, so delete() on it only forgets the pointer.
   */
  public static Player createPlayer(AvContent content, SWIGTYPE_p_void pUserdata, PlayerListener listener) {
    long cPtr = SwigContentEngineJNI.Player_createPlayer(AvContent.getCPtr(content), content, SWIGTYPE_p_void.getCPtr(pUserdata), PlayerListener.getCPtr(listener), listener);
    return (cPtr == 0) ? null : new Player(cPtr, false);
  }

  public static Player createSecondaryPlayer(AvContent content, SWIGTYPE_p_void pUserdata, PlayerListener listener) {
    long cPtr = SwigContentEngineJNI.Player_createSecondaryPlayer(AvContent.getCPtr(content), content, SWIGTYPE_p_void.getCPtr(pUserdata), PlayerListener.getCPtr(listener), listener);
    return (cPtr == 0) ? null : new Player(cPtr, false);
  }

  public static Player createTeletextPlayer(AvContent content, SWIGTYPE_p_void pUserdata, PlayerListener listener) {
    long cPtr = SwigContentEngineJNI.Player_createTeletextPlayer(AvContent.getCPtr(content), content, SWIGTYPE_p_void.getCPtr(pUserdata), PlayerListener.getCPtr(listener), listener);
    return (cPtr == 0) ? null : new Player(cPtr, false);
  }

  /**
   * Hands the player's native pointer to the native teardown; a null player is passed as pointer
   * zero.
   */
  public static boolean destroySecondaryPlayer(Player player) {
    return SwigContentEngineJNI.Player_destroySecondaryPlayer(getCPtr(player), player);
  }

  protected static long getCPtr(Player player) {
    return (player == null) ? 0 : player.nativePtr;
  }

  /**
   * Classifies content without a player instance. The native integer is mapped through
   * PlayerType.swigToEnum, which throws IllegalArgumentException for a value no constant carries.
   */
  public static Player.PlayerType getPlayerType(AvContent content) {
    return Player.PlayerType.swigToEnum(SwigContentEngineJNI.Player_getPlayerType(AvContent.getCPtr(content), content));
  }

  public static long getStreamingFormatSupport() {
    return SwigContentEngineJNI.Player_getStreamingFormatSupport();
  }

  public static long getStreamingTransportSupport() {
    return SwigContentEngineJNI.Player_getStreamingTransportSupport();
  }

  public long bytesLoaded() {
    return SwigContentEngineJNI.Player_bytesLoaded(nativePtr, this);
  }

  public long bytesStart() {
    return SwigContentEngineJNI.Player_bytesStart(nativePtr, this);
  }

  public long bytesTotal() {
    return SwigContentEngineJNI.Player_bytesTotal(nativePtr, this);
  }

  public void changeAudioLanguage(String language) {
    SwigContentEngineJNI.Player_changeAudioLanguage(nativePtr, this, language);
  }

  public void changeSubtitleLanguage(String language) {
    SwigContentEngineJNI.Player_changeSubtitleLanguage(nativePtr, this, language);
  }

  public boolean changeTeletextPage(CeTeletextPageCmd cmd) {
    // cmd must not be null, since its swigValue() is read before the native call.
    return SwigContentEngineJNI.Player_changeTeletextPage(nativePtr, this, cmd.swigValue());
  }

  /**
   * Synchronized and idempotent: the first call releases, and a later call finds the pointer
   * already zero and does nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      // Clearing owned before the native delete means no second path can free the same native
      // object.
      if (owned) {
        owned = false;
        SwigContentEngineJNI.delete_Player(nativePtr);
      }

      // The pointer is zeroed even for unowned wrappers, so later instance calls pass zero to the
      // native side.
      nativePtr = 0;
    }
  }

  public void drag(long pos) {
    SwigContentEngineJNI.Player_drag(nativePtr, this, pos);
  }

  /**
   * Equality is identity of the native object, so two wrappers over the same pointer are equal.
   * hashCode below keeps the low 32 bits of that same pointer, which keeps the two consistent.
   */
  public boolean equals(Object other) {
    return (other instanceof Player) ? ((Player) other).nativePtr == nativePtr : false;
  }

  /**
   * Garbage collection falls back to delete(), which frees native memory only for owned wrappers.
   */
  protected void finalize() {
    delete();
  }

  public VectorStr getAudioLanguages() {
    // The returned vector wrapper is created owning its native storage, so it frees that storage
    // when deleted.
    return new VectorStr(SwigContentEngineJNI.Player_getAudioLanguages(nativePtr, this), true);
  }

  public long getBufferBegin() {
    return SwigContentEngineJNI.Player_getBufferBegin(nativePtr, this);
  }

  public long getBufferEnd() {
    return SwigContentEngineJNI.Player_getBufferEnd(nativePtr, this);
  }

  public Canvas getCanvas() {
    // Canvas and AvContent results are wrapped without ownership, so deleting them does not free
    // the player's canvas or content.
    long cPtr = SwigContentEngineJNI.Player_getCanvas(nativePtr, this);
    return (cPtr == 0) ? null : new Canvas(cPtr, false);
  }

  public AvContent getContent() {
    long cPtr = SwigContentEngineJNI.Player_getContent(nativePtr, this);
    return (cPtr == 0) ? null : new AvContent(cPtr, false);
  }

  public long getCurrentPos() {
    return SwigContentEngineJNI.Player_getCurrentPos(nativePtr, this);
  }

  public long getDuration() {
    return SwigContentEngineJNI.Player_getDuration(nativePtr, this);
  }

  public double getProgressRatio() {
    return SwigContentEngineJNI.Player_getProgressRatio(nativePtr, this);
  }

  public String getSelectedAudioLanguage() {
    return SwigContentEngineJNI.Player_getSelectedAudioLanguage(nativePtr, this);
  }

  public String getSelectedSubtitleLanguage() {
    return SwigContentEngineJNI.Player_getSelectedSubtitleLanguage(nativePtr, this);
  }

  public VectorStr getSubtitleLanguages() {
    return new VectorStr(SwigContentEngineJNI.Player_getSubtitleLanguages(nativePtr, this), true);
  }

  public Player.PlayerType getType() {
    return Player.PlayerType.swigToEnum(SwigContentEngineJNI.Player_getType(nativePtr, this));
  }

  public short getVolume() {
    return SwigContentEngineJNI.Player_getVolume(nativePtr, this);
  }

  public int hashCode() {
    return (int) nativePtr;
  }

  public boolean isMuted() {
    return SwigContentEngineJNI.Player_isMuted(nativePtr, this);
  }

  public boolean pause(boolean flip) {
    return SwigContentEngineJNI.Player_pause(nativePtr, this, flip);
  }

  public boolean play() {
    return SwigContentEngineJNI.Player_play(nativePtr, this);
  }

  public void seek(long offset) {
    SwigContentEngineJNI.Player_seek(nativePtr, this, offset);
  }

  public void setCanvas(Canvas canvas) {
    SwigContentEngineJNI.Player_setCanvas(nativePtr, this, Canvas.getCPtr(canvas), canvas);
  }

  public boolean setMute(boolean flip) {
    return SwigContentEngineJNI.Player_setMute(nativePtr, this, flip);
  }

  public boolean setSize(long width, long height) {
    return SwigContentEngineJNI.Player_setSize(nativePtr, this, width, height);
  }

  public boolean setTeletextPage(long page, long skip) {
    return SwigContentEngineJNI.Player_setTeletextPage(nativePtr, this, page, skip);
  }

  public boolean setVolume(short volume) {
    return SwigContentEngineJNI.Player_setVolume(nativePtr, this, volume);
  }

  public boolean start(boolean play) {
    return SwigContentEngineJNI.Player_start(nativePtr, this, play);
  }

  public boolean stop() {
    return SwigContentEngineJNI.Player_stop(nativePtr, this);
  }

  /**
   * Enum-like class whose constants carry the integer used by native code. canvasType takes its
   * value from native code, and each later constant takes the previous value plus one.
   */
  public final static class PlayerType {
    public final static PlayerType canvasType = new PlayerType("PLAYER_TYPE_CANVAS", SwigContentEngineJNI.Player_PLAYER_TYPE_CANVAS_get());

    /**
     * Worked example: if the native canvas value were 0, externalType, webType and streamType
     * would get 1, 2 and 3.
     */
    public final static PlayerType externalType = new PlayerType("PLAYER_TYPE_EXTERNAL");
    public final static PlayerType webType = new PlayerType("PLAYER_TYPE_WEB");
    public final static PlayerType streamType = new PlayerType("PLAYER_TYPE_STREAM");

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return swigName;
    }

    /**
     * The fast path uses the value as an array index when the entry there matches; otherwise a
     * linear scan finds the constant. In the example above, swigToEnum(2) returns webType
     * directly.
     */
    public static PlayerType swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + PlayerType.class + " with value " + swigValue);
    }

    private PlayerType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    /**
     * Sets swigNext so that the next constant declared with only a name continues from this value.
     */
    private PlayerType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private PlayerType(String swigName, PlayerType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static PlayerType[] swigValues = { canvasType, externalType, webType, streamType };
    /**
     * Static fields initialise in textual order, so this reset to 0 runs after all four constants
     * have taken their values and does not change them.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
