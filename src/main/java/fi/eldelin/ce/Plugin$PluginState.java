package fi.eldelin.ce;

/**
 * Enum-like constants carrying native integer values. unknown and error read their values from
 * native code. Each later constant takes the previous value plus one through swigNext, so
 * reordering the declarations changes the values.
 */
public final class Plugin$PluginState {
  public final static Plugin$PluginState unknown = new Plugin$PluginState("PLUGIN_UNKNOWN",SwigContentEngineJNI.Plugin_PLUGIN_UNKNOWN_get());
  public final static Plugin$PluginState error = new Plugin$PluginState("PLUGIN_ERROR",SwigContentEngineJNI.Plugin_PLUGIN_ERROR_get());
  public final static Plugin$PluginState offline = new Plugin$PluginState("PLUGIN_OFFLINE");
  public final static Plugin$PluginState active = new Plugin$PluginState("PLUGIN_ACTIVE");
  public final static Plugin$PluginState discovering = new Plugin$PluginState("PLUGIN_DISCOVERING");
  public final static Plugin$PluginState activeNoDb = new Plugin$PluginState("PLUGIN_ACTIVE_NO_DB");
  public final static Plugin$PluginState initialized = new Plugin$PluginState("PLUGIN_INITIALIZED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Fast path when the value equals its array index, otherwise a linear scan. Example: if error
   * reads 1, offline gets 2, active 3, and a lookup of 3 hits index 3 directly. Values with no
   * match throw.
   */
  public static Plugin$PluginState swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Plugin$PluginState.class + " with value " + swigValue);
  }

  private Plugin$PluginState(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Makes the next implicit constant one past this explicit value.
   */
  private Plugin$PluginState(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private Plugin$PluginState(String swigName, Plugin$PluginState swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Must list the constants in declaration order for the index fast path to hit.
   */
  private static Plugin$PluginState[] swigValues = { unknown, error, offline, active, discovering, activeNoDb, initialized };
  /**
   * This initializer runs after all constants are built, so it only resets the counter once they
   * have their values.
   */
  private static int swigNext = 0;
}
