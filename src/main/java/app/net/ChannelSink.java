/*
 * Declares a managed output endpoint: writes from a DataReader, optionally capped, or from a
 * byte-array slice, plus flushing, write-handler registration and an available count.
 */
package app.net;

import app.core.DataReader;
import app.operation.ManagedChild;

public interface ChannelSink extends ManagedChild {
   void flushOutput();

   int write(DataReader reader);

   int writeWithLimit(DataReader reader, int limit);

   int writeBytes(byte[] data, int offset, int length);

   void setWriteHandler(WriteHandler handler);

   void clearWriteHandler(WriteHandler handler);

   int available();

   void onBegin();
}
