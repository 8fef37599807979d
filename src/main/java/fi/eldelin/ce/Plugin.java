/*
 * Wraps one native plugin object in a Java handle. Each instance method passes the stored native
 * address and the handle itself to a static entry in SwigContentEngineJNI, and wraps any returned
 * address in another handle. A flag set at construction decides whether this handle frees the
 * native object, and delete() checks it once. Two nested enum-like classes turn the plugin's
 * integer state and type codes into Java constants, and getState and getType convert through them.
 */
package fi.eldelin.ce;

public class Plugin {
  /**
   * True when delete() must free the native plugin. Handles built below from returned addresses
   * get false, so dropping them frees nothing.
   */
  protected boolean ownsNative;
  /**
   * Address of the native plugin. It is zero after delete(), and every later call then passes zero
   * to the native side.
   */
  private long nativePtr;

  protected Plugin(long ptr,boolean swigCMemOwnerN) {
    ownsNative = swigCMemOwnerN;
    nativePtr = ptr;
  }

  /**
   * Gives zero for null, so other wrappers can pass an optional argument straight through without
   * a check.
   */
  protected static long getCPtr(Plugin obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * The handle is passed beside its own address, so it stays a live reference and cannot be
   * finalized while the native call runs. The listener is passed the same way.
   */
  public void addListener(PluginListener le) {
    SwigContentEngineJNI.Plugin_addListener(nativePtr,this,PluginListener.getCPtr(le),le);
  }

  public void addProvider(Provider pr) {
    SwigContentEngineJNI.Plugin_addProvider(nativePtr,this,Provider.getCPtr(pr),pr);
  }

  public void cancel(Search s) {
    SwigContentEngineJNI.Plugin_cancel(nativePtr,this,Search.getCPtr(s),s);
  }

  public void cancelAll() {
    SwigContentEngineJNI.Plugin_cancelAll(nativePtr,this);
  }

  public boolean cancelQuery(SWIGTYPE_p_CeHttpQuery query) {
    return SwigContentEngineJNI.Plugin_cancelQuery(nativePtr,this,SWIGTYPE_p_CeHttpQuery.getCPtr(query));
  }

  public void clear() {
    SwigContentEngineJNI.Plugin_clear(nativePtr,this);
  }

  public void close() {
    SwigContentEngineJNI.Plugin_close(nativePtr,this);
  }

  public void closeAccountManager(AccountManager am) {
    SwigContentEngineJNI.Plugin_closeAccountManager(nativePtr,this,AccountManager.getCPtr(am),am);
  }

  public boolean configure(SWIGTYPE_p_CeProperties config) {
    return SwigContentEngineJNI.Plugin_configure(nativePtr,this,SWIGTYPE_p_CeProperties.getCPtr(config));
  }

  /**
   * A zero address means no player was made and maps to null. Otherwise the Player handle is built
   * without ownership of the native player.
   */
  public Player createPlayer(AvContent content,SWIGTYPE_p_void param,PlayerListener le) {
    long cptr = SwigContentEngineJNI.Plugin_createPlayer(nativePtr,this,AvContent.getCPtr(content),content,SWIGTYPE_p_void.getCPtr(param),PlayerListener.getCPtr(le),le);
    return (cptr == 0) ? null : new Player(cptr,false);
  }

  /**
   * Follows the same null-on-zero rule. destroySecondaryPlayer takes such a player back by its
   * address.
   */
  public Player createSecondaryPlayer(AvContent content,SWIGTYPE_p_void param,PlayerListener le) {
    long cptr = SwigContentEngineJNI.Plugin_createSecondaryPlayer(nativePtr,this,AvContent.getCPtr(content),content,SWIGTYPE_p_void.getCPtr(param),PlayerListener.getCPtr(le),le);
    return (cptr == 0) ? null : new Player(cptr,false);
  }

  public Player createTeletextPlayer(AvContent content,SWIGTYPE_p_void param,PlayerListener le) {
    long cptr = SwigContentEngineJNI.Plugin_createTeletextPlayer(nativePtr,this,AvContent.getCPtr(content),content,SWIGTYPE_p_void.getCPtr(param),PlayerListener.getCPtr(le),le);
    return (cptr == 0) ? null : new Player(cptr,false);
  }

  /**
   * Synchronized, so a concurrent delete() and finalize() cannot both free the object. Ownership
   * is cleared before the native free, so a second call finds it false. The address is zeroed even
   * for a non-owning handle, which detaches it without freeing anything.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(ownsNative) {
        ownsNative = false;
        SwigContentEngineJNI.delete_Plugin(nativePtr);
      }
    }
    nativePtr = 0;
  }

  public boolean destroySecondaryPlayer(Player player) {
    return SwigContentEngineJNI.Plugin_destroySecondaryPlayer(nativePtr,this,Player.getCPtr(player),player);
  }

  /**
   * Equality means the same native object, so separate handles built from one address compare
   * equal. After delete() every handle holds zero, so all deleted Plugins compare equal to each
   * other.
   */
  public boolean equals(Object obj) {
    return (obj instanceof Plugin) && (((Plugin)obj).nativePtr == nativePtr);
  }

  public boolean executeQuery(SWIGTYPE_p_CeHttpQuery query,SWIGTYPE_p_CeHttpListener cb) {
    return SwigContentEngineJNI.Plugin_executeQuery(nativePtr,this,SWIGTYPE_p_CeHttpQuery.getCPtr(query),SWIGTYPE_p_CeHttpListener.getCPtr(cb));
  }

  /**
   * Frees the native plugin at collection only if this handle still owns it.
   */
  protected void finalize() {
    delete();
  }

  public void flush() {
    SwigContentEngineJNI.Plugin_flush(nativePtr,this);
  }

  /**
   * Zero maps to null, and the handle does not own the manager.
   */
  public AccountManager getAccountManager() {
    long cptr = SwigContentEngineJNI.Plugin_getAccountManager(nativePtr,this);
    return (cptr == 0) ? null : new AccountManager(cptr,false);
  }

  /**
   * Unlike the player and manager getters, this builds the properties handle with ownership set,
   * so that handle owns the native value it wraps.
   */
  public SWIGTYPE_p_CeProperties getConfiguration() {
    return new SWIGTYPE_p_CeProperties(SwigContentEngineJNI.Plugin_getConfiguration(nativePtr,this),true);
  }

  public String getId() {
    return SwigContentEngineJNI.Plugin_getId(nativePtr,this);
  }

  public String getName() {
    return SwigContentEngineJNI.Plugin_getName(nativePtr,this);
  }

  /**
   * The address is wrapped without a zero check, and the vector handle does not own it.
   */
  public VectorOptionGroup getOptions() {
    return new VectorOptionGroup(SwigContentEngineJNI.Plugin_getOptions(nativePtr,this),false);
  }

  public Player.PlayerType getPlayerType(AvContent content) {
    return Player.PlayerType.swigToEnum(SwigContentEngineJNI.Plugin_getPlayerType(nativePtr,this,AvContent.getCPtr(content),content));
  }

  public VectorProvider getProviders() {
    // Built with ownership set, like getConfiguration.
    return new VectorProvider(SwigContentEngineJNI.Plugin_getProviders(nativePtr,this),true);
  }

  /**
   * A code with no matching constant makes swigToEnum throw IllegalArgumentException.
   */
  public Plugin.PluginState getState() {
    return Plugin.PluginState.swigToEnum(SwigContentEngineJNI.Plugin_getState(nativePtr,this));
  }

  public String getTitle() {
    return SwigContentEngineJNI.Plugin_getTitle(nativePtr,this);
  }

  public Plugin.PluginType getType() {
    return Plugin.PluginType.swigToEnum(SwigContentEngineJNI.Plugin_getType(nativePtr,this));
  }

  public void halt() {
    SwigContentEngineJNI.Plugin_halt(nativePtr,this);
  }

  public int hashCode() {
    // Keeps only the low 32 bits of the address. This still agrees with equals, because equal
    // addresses give equal hashes.
    return (int)nativePtr;
  }

  public boolean init() {
    return SwigContentEngineJNI.Plugin_init__SWIG_0(nativePtr,this);
  }

  public boolean init(String path,String resume) {
    return SwigContentEngineJNI.Plugin_init__SWIG_1(nativePtr,this,path,resume);
  }

  public void load() {
    SwigContentEngineJNI.Plugin_load__SWIG_0(nativePtr,this);
  }

  public void load(String resume) {
    SwigContentEngineJNI.Plugin_load__SWIG_1(nativePtr,this,resume);
  }

  public boolean loadData(Content obj) {
    return SwigContentEngineJNI.Plugin_loadData(nativePtr,this,Content.getCPtr(obj),obj);
  }

  public void loadMore(Search s) {
    SwigContentEngineJNI.Plugin_loadMore(nativePtr,this,Search.getCPtr(s),s);
  }

  public void notifyReminder(AvContent content) {
    SwigContentEngineJNI.Plugin_notifyReminder(nativePtr,this,AvContent.getCPtr(content),content);
  }

  public void removeListener(PluginListener le) {
    SwigContentEngineJNI.Plugin_removeListener(nativePtr,this,PluginListener.getCPtr(le),le);
  }

  public void search(Search s) {
    SwigContentEngineJNI.Plugin_search(nativePtr,this,Search.getCPtr(s),s);
  }

  public void update() {
    SwigContentEngineJNI.Plugin_update(nativePtr,this);
  }

  /**
   * Enum-like constants that carry native integer codes. toString gives the native name.
   */
  public final static class PluginState {
    /**
     * unknown and error read their codes from the native side. Each later constant takes the
     * previous code plus one through swigNext, so reordering these lines changes the codes. For
     * example, if error's code were 5, offline would get 6, active 7 and initialized 10.
     */
    public final static PluginState unknown = new PluginState("PLUGIN_UNKNOWN",SwigContentEngineJNI.Plugin_PLUGIN_UNKNOWN_get());
    public final static PluginState error = new PluginState("PLUGIN_ERROR",SwigContentEngineJNI.Plugin_PLUGIN_ERROR_get());
    public final static PluginState offline = new PluginState("PLUGIN_OFFLINE");
    public final static PluginState active = new PluginState("PLUGIN_ACTIVE");
    public final static PluginState discovering = new PluginState("PLUGIN_DISCOVERING");
    public final static PluginState activeNoDb = new PluginState("PLUGIN_ACTIVE_NO_DB");
    public final static PluginState initialized = new PluginState("PLUGIN_INITIALIZED");

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return swigName;
    }

    /**
     * First tries the code as an array index, which hits when codes equal positions. With codes 0
     * to 6 in declaration order, swigToEnum(3) returns active directly. Otherwise it scans every
     * constant and throws IllegalArgumentException if none matches, which covers negative codes.
     */
    public static PluginState swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + PluginState.class + " with value " + swigValue);
    }

    private PluginState(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    /**
     * Sets the counter to one past the given code, so the next implicitly numbered constant
     * follows it.
     */
    private PluginState(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    /**
     * Makes an alias that shares another constant's code, then continues numbering after it.
     */
    private PluginState(String swigName, PluginState swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private final int swigValue;
    private final String swigName;
    /**
     * Static fields initialize in textual order, so this array must stay below the constants or it
     * would capture nulls. Its order is what the fast path in swigToEnum indexes.
     */
    private static PluginState[] swigValues = { unknown, error, offline, active, discovering, activeNoDb, initialized };
    /**
     * Its initializer runs only after every constant above is built, so it resets a finished
     * counter. During construction, numbering starts from the value the explicit-code constructor
     * sets.
     */
    private static int swigNext = 0;
  }

  /**
   * Uses the PluginState scheme, but only unknown reads a native code. broadcast, streaming,
   * socialMedia and input follow at one to four above it.
   */
  public final static class PluginType {
    public final static PluginType unknown = new PluginType("PLUGIN_TYPE_UNKNOWN",SwigContentEngineJNI.Plugin_PLUGIN_TYPE_UNKNOWN_get());
    public final static PluginType broadcast = new PluginType("PLUGIN_TYPE_BROADCAST");
    public final static PluginType streaming = new PluginType("PLUGIN_TYPE_STREAMING");
    public final static PluginType socialMedia = new PluginType("PLUGIN_TYPE_SOCIAL_MEDIA");
    public final static PluginType input = new PluginType("PLUGIN_TYPE_INPUT");

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return swigName;
    }

    /**
     * If unknown's code were 0, every code would equal its index and take the fast path. Any other
     * base falls through to the linear scan.
     */
    public static PluginType swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + PluginType.class + " with value " + swigValue);
    }

    private PluginType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private PluginType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private PluginType(String swigName, PluginType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private final int swigValue;
    private final String swigName;
    private static PluginType[] swigValues = { unknown, broadcast, streaming, socialMedia, input };
    private static int swigNext = 0;
  }
}
