package app.core;

import app.net.Log;
public final class MathUtil {

  /**
   * Returns a random int in [0, v), or 0 after logging if {@code v} is not positive.
   */
  public static int randomInt(int v) {
    // Random.nextInt throws on a non-positive bound, so those are logged and mapped to 0.
    if (v <= 0) {
      Log.logWithLevel(
          "Argument to randomInt must be positive: " + v, 5,
          "MathMisc");
      return 0;
    }
    return ByteUtil.RANDOM.nextInt(v);
  }

}
