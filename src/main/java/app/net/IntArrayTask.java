/*
 * When run, unregisters the captured array of channel numbers from the prefix binder in one call.
 */
package app.net;

public final class IntArrayTask implements Runnable {
   private final PrefixBinder binder;
   private final int[] channels;

   IntArrayTask(PrefixBinder binder, int[] channels) {
      this.binder = binder;
      this.channels = channels;
   }

   @Override
   public final void run() {
      this.binder.unregisterAll(this.channels);
   }
}
