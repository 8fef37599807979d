package fi.eldelin.ce;

/**
 * Only unknown reads its value from native code. broadcast, streaming, socialMedia and input
 * follow it as +1, +2, +3 and +4. For example, if unknown reads 0, input is 4.
 */
public final class Plugin$PluginType {
  public final static Plugin$PluginType unknown = new Plugin$PluginType("PLUGIN_TYPE_UNKNOWN",SwigContentEngineJNI.Plugin_PLUGIN_TYPE_UNKNOWN_get());
  public final static Plugin$PluginType broadcast = new Plugin$PluginType("PLUGIN_TYPE_BROADCAST");
  public final static Plugin$PluginType streaming = new Plugin$PluginType("PLUGIN_TYPE_STREAMING");
  public final static Plugin$PluginType socialMedia = new Plugin$PluginType("PLUGIN_TYPE_SOCIAL_MEDIA");
  public final static Plugin$PluginType input = new Plugin$PluginType("PLUGIN_TYPE_INPUT");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Direct index when the values run 0..n-1 in array order, otherwise a scan. Unmatched values
   * throw IllegalArgumentException.
   */
  public static Plugin$PluginType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Plugin$PluginType.class + " with value " + swigValue);
  }

  private Plugin$PluginType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private Plugin$PluginType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private Plugin$PluginType(String swigName, Plugin$PluginType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * The order must match declaration order for the index check to succeed.
   */
  private static Plugin$PluginType[] swigValues = { unknown, broadcast, streaming, socialMedia, input };
  private static int swigNext = 0;
}
