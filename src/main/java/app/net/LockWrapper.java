package app.net;

/** 
 * Wraps an object that is used as a lock.
 */
public final class LockWrapper extends TimedWaiter
{
   /**
    * The wrapped object, exposed so callers can synchronize on it. toString appends " lock".
    */
   public final Object monitor;

   @Override
   public final String toString() { return monitor.toString() + " lock"; }
   
   public LockWrapper (Object monitor) { this.monitor = monitor; }
}
