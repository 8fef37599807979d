/*
 * Declares a pacing source that writes into a buffer for a given time and reports its level and
 * type.
 */
package app.net;

import app.core.OctoBuffer;

public interface Pacer {
   int write(OctoBuffer buffer, long time);

   int getLevel();

   short getType();
}
