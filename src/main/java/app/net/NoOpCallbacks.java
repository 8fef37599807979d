package app.net;

/**
 * Implements LogWriter with every method empty, so everything written or flushed to it is
 * discarded.
 */
public final class NoOpCallbacks implements LogWriter
{
   @Override
   public final void flush() {}
   @Override
   public final void write(Pacer x) {}
   @Override
   public final void stop() {}
   @Override
   public final void onInstalled() {}
}
