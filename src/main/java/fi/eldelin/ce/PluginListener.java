/*
 * Java side of a native plugin listener. The public constructor creates a native listener and
 * connects it to this object, so a subclass can override the notify methods to receive plugin
 * events. When called from Java, each notify method forwards to a native entry, chosen by whether
 * the runtime class is exactly PluginListener. Ownership follows the same flag and delete() rules
 * as the other handles, and the ownership methods can hand it over or take it back.
 */
package fi.eldelin.ce;

public class PluginListener {
  private long nativePtr;
  protected boolean ownsNative;

  /**
   * First builds the handle owning a new native listener, then binds that native object to this
   * instance. The connect must come after this(...), because it reads nativePtr and ownsNative.
   */
  public PluginListener() {
    this(SwigContentEngineJNI.new_PluginListener(),true);
    SwigContentEngineJNI.PluginListener_director_connect(this,nativePtr,ownsNative,true);
  }

  protected PluginListener(long ptr,boolean swigCMemOwnerN) {
    ownsNative = swigCMemOwnerN;
    nativePtr = ptr;
  }

  protected static long getCPtr(PluginListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Clears ownership before freeing, so repeated calls and finalization free the native listener
   * at most once.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(ownsNative) {
        ownsNative = false;
        SwigContentEngineJNI.delete_PluginListener(nativePtr);
      }
    }
    nativePtr = 0;
  }

  /**
   * Equal when both handles hold the same native address.
   */
  public boolean equals(Object obj) {
    return (obj instanceof PluginListener) && (((PluginListener)obj).nativePtr == nativePtr);
  }

  protected void finalize() {
    delete();
  }

  public int hashCode() {
    return (int)nativePtr;
  }

  /**
   * A plain PluginListener uses the ordinary entry. A subclass, typically reaching this through
   * super from an override, uses the explicit entry, which runs the native base behaviour instead
   * of dispatching back into the Java override and recursing.
   */
  public void notifyCurrentProgram(Plugin pl,Service srv,Program prog) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyCurrentProgram(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,Program.getCPtr(prog),prog);
    else
        SwigContentEngineJNI.PluginListener_notifyCurrentProgramSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,Program.getCPtr(prog),prog);
  }

  /**
   * current, found and total cross as Java longs. errors crosses by address with its handle, and a
   * null vector passes zero.
   */
  public void notifyDiscover(Plugin pl,boolean success,boolean done,long current,long found,long total,VectorStr errors) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyDiscover(nativePtr,this,Plugin.getCPtr(pl),pl,success,done,current,found,total,VectorStr.getCPtr(errors),errors);
    else
        SwigContentEngineJNI.PluginListener_notifyDiscoverSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,success,done,current,found,total,VectorStr.getCPtr(errors),errors);
  }

  public void notifyPlayer(Plugin pl,boolean begin,boolean main) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyPlayer(nativePtr,this,Plugin.getCPtr(pl),pl,begin,main);
    else
        SwigContentEngineJNI.PluginListener_notifyPlayerSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,begin,main);
  }

  public void notifyProgramEnded(Plugin pl,Service srv,Program prog) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyProgramEnded(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,Program.getCPtr(prog),prog);
    else
        SwigContentEngineJNI.PluginListener_notifyProgramEndedSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,Program.getCPtr(prog),prog);
  }

  public void notifyProgramStarted(Plugin pl,Service srv,Program prog) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyProgramStarted(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,Program.getCPtr(prog),prog);
    else
        SwigContentEngineJNI.PluginListener_notifyProgramStartedSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,Program.getCPtr(prog),prog);
  }

  public void notifyProgramUpdate(Plugin pl,Service srv,VectorProgram progs) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyProgramUpdate(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,VectorProgram.getCPtr(progs),progs);
    else
        SwigContentEngineJNI.PluginListener_notifyProgramUpdateSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,Service.getCPtr(srv),srv,VectorProgram.getCPtr(progs),progs);
  }

  public void notifyReminder(Plugin pl,AvContent content) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyReminder(nativePtr,this,Plugin.getCPtr(pl),pl,AvContent.getCPtr(content),content);
    else
        SwigContentEngineJNI.PluginListener_notifyReminderSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,AvContent.getCPtr(content),content);
  }

  public void notifySearch(Plugin pl,VectorAvContent res) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifySearch(nativePtr,this,Plugin.getCPtr(pl),pl,VectorAvContent.getCPtr(res),res);
    else
        SwigContentEngineJNI.PluginListener_notifySearchSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,VectorAvContent.getCPtr(res),res);
  }

  public void notifyServiceUpdate(Plugin pl,VectorService services) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyServiceUpdate(nativePtr,this,Plugin.getCPtr(pl),pl,VectorService.getCPtr(services),services);
    else
        SwigContentEngineJNI.PluginListener_notifyServiceUpdateSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,VectorService.getCPtr(services),services);
  }

  /**
   * SID and TID are Java shorts and so carry signed 16-bit values.
   */
  public void notifyStatistics(Plugin pl,long sum,long srv,boolean eeg,short SID,short TID) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_notifyStatistics(nativePtr,this,Plugin.getCPtr(pl),pl,sum,srv,eeg,SID,TID);
    else
        SwigContentEngineJNI.PluginListener_notifyStatisticsSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,sum,srv,eeg,SID,TID);
  }

  /**
   * The states cross as their integer codes from swigValue(), so a null state throws
   * NullPointerException before any native call.
   */
  public void pluginStateChanged(Plugin pl,Plugin.PluginState state,Plugin.PluginState new_state) {
    if(getClass() == PluginListener.class)
        SwigContentEngineJNI.PluginListener_pluginStateChanged(nativePtr,this,Plugin.getCPtr(pl),pl,state.swigValue(),new_state.swigValue());
    else
        SwigContentEngineJNI.PluginListener_pluginStateChangedSwigExplicitPluginListener(nativePtr,this,Plugin.getCPtr(pl),pl,state.swigValue(),new_state.swigValue());
  }

  /**
   * Clears ownership first, so the following delete() only zeroes the address and never frees the
   * native listener.
   */
  protected void swigDirectorDisconnect() {
    ownsNative = false;
    delete();
  }

  /**
   * Afterwards delete() and finalization no longer free the native listener. The native side is
   * told of the change for the same address.
   */
  public void swigReleaseOwnership() {
    ownsNative = false;
    SwigContentEngineJNI.PluginListener_change_ownership(this,nativePtr,false);
  }

  /**
   * Reverses swigReleaseOwnership: delete() will free the native listener again, and the native
   * side is told.
   */
  public void swigTakeOwnership() {
    ownsNative = true;
    SwigContentEngineJNI.PluginListener_change_ownership(this,nativePtr,true);
  }

}
