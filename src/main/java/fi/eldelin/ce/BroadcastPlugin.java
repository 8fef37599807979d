/*
 * Wraps a native broadcast plugin. Each method forwards the stored native address, plus this
 * object, to a matching static in SwigContentEngineJNI and returns the native result. Players,
 * programs and the recorder come back as non-owning wrappers, or null when the address is zero.
 * Maps and vectors come back as owning wrappers that free their own native copy. delete releases
 * the plugin once if owned, zeroes the address and then calls Plugin.delete; finalize calls
 * delete, and equals and hashCode both work from the address.
 */
package fi.eldelin.ce;

public class BroadcastPlugin extends Plugin {
  /**
   * Native address used by every call. It is zero after delete, and calls made after that still
   * pass the zero.
   */
  private long cPtr;
  protected BroadcastPlugin(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the address returned by the native upcast, while this class keeps the
    // address it was given for its own calls.
    super(SwigContentEngineJNI.SWIGBroadcastPluginUpcast(cPtr), cMemoryOwn);
    this.cPtr = cPtr;
  }

  protected static long getCPtr(BroadcastPlugin obj) {
    // A null wrapper yields 0, which is how a null argument reaches native code.
    return (obj == null) ? 0 : obj.cPtr;
  }

  public void allowUpdates() {
    SwigContentEngineJNI.BroadcastPlugin_allowUpdates(cPtr, this);
  }

  @Override
  public void close() {
    SwigContentEngineJNI.BroadcastPlugin_close(cPtr, this);
  }

  public void closeEsgDataFeeds() {
    SwigContentEngineJNI.BroadcastPlugin_closeEsgDataFeeds(cPtr, this);
  }

  @Override
  public Player createPlayer(AvContent content, SWIGTYPE_p_void windowId, PlayerListener listener) {
    // The local cPtr shadows the field, so this.cPtr names the plugin. The player wrapper is built
    // with ownership false, so deleting it does not free the native player, and a zero result
    // becomes null.
    long cPtr = SwigContentEngineJNI.BroadcastPlugin_createPlayer(this.cPtr, this, AvContent.getCPtr(content), content, SWIGTYPE_p_void.getCPtr(windowId), PlayerListener.getCPtr(listener), listener);
    return (cPtr == 0) ? null : new Player(cPtr, false);
  }

  @Override
  public Player createSecondaryPlayer(AvContent content, SWIGTYPE_p_void windowId, PlayerListener listener) {
    long cPtr = SwigContentEngineJNI.BroadcastPlugin_createSecondaryPlayer(this.cPtr, this, AvContent.getCPtr(content), content, SWIGTYPE_p_void.getCPtr(windowId), PlayerListener.getCPtr(listener), listener);
    return (cPtr == 0) ? null : new Player(cPtr, false);
  }

  @Override
  public Player createTeletextPlayer(AvContent content, SWIGTYPE_p_void windowId, PlayerListener listener) {
    long cPtr = SwigContentEngineJNI.BroadcastPlugin_createTeletextPlayer(this.cPtr, this, AvContent.getCPtr(content), content, SWIGTYPE_p_void.getCPtr(windowId), PlayerListener.getCPtr(listener), listener);
    return (cPtr == 0) ? null : new Player(cPtr, false);
  }

  @Override
  public synchronized void delete() {
    // ownsNative is cleared before the native free, so a second call, such as finalize after an
    // explicit delete, skips the free. synchronized stops two threads from both passing the check.
    if(cPtr != 0 && ownsNative) {
      ownsNative = false;
      SwigContentEngineJNI.delete_BroadcastPlugin(cPtr);
    }
    // Cleared even when not owned, so the wrapper stops referring to the native object either way.
    cPtr = 0;
    super.delete();
  }

  @Override
  public boolean destroySecondaryPlayer(Player player) {
    return SwigContentEngineJNI.BroadcastPlugin_destroySecondaryPlayer(this.cPtr, this, Player.getCPtr(player), player);
  }

  public boolean discover(String frequencyList, BroadcastProtocolType type, ReceiverType receiver) {
    // Without the cancelActiveScan flag, this overload reaches a separate native entry point
    // instead of supplying a default here. A null type or receiver throws NullPointerException at
    // swigValue().
    return SwigContentEngineJNI.BroadcastPlugin_discover__SWIG_1(this.cPtr, this, frequencyList, type.swigValue(), receiver.swigValue());
  }

  public boolean discover(String frequencyList, BroadcastProtocolType type, ReceiverType receiver, boolean cancelActiveScan) {
    return SwigContentEngineJNI.BroadcastPlugin_discover__SWIG_0(this.cPtr, this, frequencyList, type.swigValue(), receiver.swigValue(), cancelActiveScan);
  }

  public boolean discover_cancel() {
    return SwigContentEngineJNI.BroadcastPlugin_discover_cancel(cPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    // Only addresses are compared, so two wrappers of one native plugin are equal, and so are any
    // two deleted wrappers, since both hold zero.
    if (obj instanceof BroadcastPlugin)
      equal = ((BroadcastPlugin)obj).cPtr == this.cPtr;
    return equal;
  }

  public void esgUpdateEnable(boolean enable) {
    SwigContentEngineJNI.BroadcastPlugin_esgUpdateEnable(cPtr, this, enable);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public void flush() {
    SwigContentEngineJNI.BroadcastPlugin_flush(cPtr, this);
  }

  public MapStringString getCountriesAndFlags() {
    // The map wrapper is created owning its native object, so its own delete or finalize releases
    // it.
    return new MapStringString(SwigContentEngineJNI.BroadcastPlugin_getCountriesAndFlags(cPtr, this), true);
  }

  public VectorDevice getDevices() {
    return new VectorDevice(SwigContentEngineJNI.BroadcastPlugin_getDevices(cPtr, this), true);
  }

  public String getPreferredAudioLanguage() {
    return SwigContentEngineJNI.BroadcastPlugin_getPreferredAudioLanguage(cPtr, this);
  }

  public String getPreferredSubtitleLanguage() {
    return SwigContentEngineJNI.BroadcastPlugin_getPreferredSubtitleLanguage(cPtr, this);
  }

  public Program getProgram(int channelId) {
    long cPtr = SwigContentEngineJNI.BroadcastPlugin_getProgram(this.cPtr, this, channelId);
    // Non-owning, like the players: the native program is not freed when this wrapper goes away,
    // and a zero address gives null.
    return (cPtr == 0) ? null : new Program(cPtr, false);
  }

  public VectorProgram getPrograms() {
    return new VectorProgram(SwigContentEngineJNI.BroadcastPlugin_getPrograms(cPtr, this), true);
  }

  public VectorProgram getProgramsWithTitles(VectorStr channelTitles) {
    return new VectorProgram(SwigContentEngineJNI.BroadcastPlugin_getProgramsWithTitles(cPtr, this, VectorStr.getCPtr(channelTitles), channelTitles), true);
  }

  public SWIGTYPE_p_Recorder getRecorder() {
    long cPtr = SwigContentEngineJNI.BroadcastPlugin_getRecorder(this.cPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_Recorder(cPtr, false);
  }

  public VectorService getServices() {
    return new VectorService(SwigContentEngineJNI.BroadcastPlugin_getServices(cPtr, this), true);
  }

  public int getTimeshiftDuration() {
    return SwigContentEngineJNI.BroadcastPlugin_getTimeshiftDuration(cPtr, this);
  }

  @Override
  public Plugin.PluginType getType() {
    // swigToEnum throws IllegalArgumentException if native code returns a value with no matching
    // constant.
    return Plugin.PluginType.swigToEnum(SwigContentEngineJNI.BroadcastPlugin_getType(cPtr, this));
  }

  @Override
  public int hashCode() {
    // Truncates the 64-bit address to its low 32 bits; equal addresses still give equal hashes,
    // which keeps this consistent with equals.
    return (int)cPtr;
  }

  @Override
  public boolean init() {
    return SwigContentEngineJNI.BroadcastPlugin_init__SWIG_1(cPtr, this);
  }

  @Override
  public boolean init(String settingsDir, String dllDir) {
    return SwigContentEngineJNI.BroadcastPlugin_init__SWIG_0(cPtr, this, settingsDir, dllDir);
  }

  public boolean isPreferredAudioTypeMultiChannel() {
    return SwigContentEngineJNI.BroadcastPlugin_isPreferredAudioTypeMultiChannel(cPtr, this);
  }

  public void openEsgDataFeeds() {
    SwigContentEngineJNI.BroadcastPlugin_openEsgDataFeeds(cPtr, this);
  }

  public boolean requestDiscover(String frequencyList) {
    return SwigContentEngineJNI.BroadcastPlugin_requestDiscover__SWIG_1(cPtr, this, frequencyList);
  }

  public boolean requestDiscover(String frequencyList, boolean cancelActiveScan) {
    return SwigContentEngineJNI.BroadcastPlugin_requestDiscover__SWIG_0(cPtr, this, frequencyList, cancelActiveScan);
  }

  public VectorProgram search(VectorStr words) {
    return new VectorProgram(SwigContentEngineJNI.BroadcastPlugin_search__SWIG_0(cPtr, this, VectorStr.getCPtr(words), words), true);
  }

  /**
   * The Tag form returns nothing, unlike the word-list form, which hands back an owning
   * VectorProgram.
   */
  public void search(Tag tag) {
    SwigContentEngineJNI.BroadcastPlugin_search__SWIG_1(cPtr, this, Tag.getCPtr(tag), tag);
  }

  public void setPlayableStatus(VectorService services) {
    SwigContentEngineJNI.BroadcastPlugin_setPlayableStatus(cPtr, this, VectorService.getCPtr(services), services);
  }

  public void setRecordingsPath(String path) {
    SwigContentEngineJNI.BroadcastPlugin_setRecordingsPath(cPtr, this, path);
  }

  public void setServiceOrder(VectorService serviceOrder) {
    SwigContentEngineJNI.BroadcastPlugin_setServiceOrder(cPtr, this, VectorService.getCPtr(serviceOrder), serviceOrder);
  }

  @Override
  public void update() {
    SwigContentEngineJNI.BroadcastPlugin_update(cPtr, this);
  }

  public void updateFavoritePlaylist(Playlist playlist) {
    SwigContentEngineJNI.BroadcastPlugin_updateFavoritePlaylist(cPtr, this, Playlist.getCPtr(playlist), playlist);
  }

}
