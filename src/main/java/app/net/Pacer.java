package app.net;

import app.core.ByteArrayBuffer;

/**
 * Only the contract is defined here; implementations define the meaning and units of each returned
 * int or short.
 */
public interface Pacer {
   int pace(ByteArrayBuffer buffer, long time);

   int delay();

   short weight();
}
