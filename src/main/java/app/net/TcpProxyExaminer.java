/*
 * Keeps the proxy options known for a Dispatcher in activeProxies and decides, per target, whether
 * an examination is needed. onStart registers a ProxyAdder and a DecrementTask with the owner.
 * examineOrDelay scans a snapshot from getEndpoints and reports the examination as skipped when
 * suitable entries are known, or as delayed into delayedProxies once delayCount reaches 3. Static
 * accessors let other classes of the package read and change attempts, delayCount and both sets.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectSet;
import app.operation.ShutdownListener;
import app.operation.SchedulingShutdown;
import app.xml.XmlNode;

/**
 * Examines the TCP proxies of a dispatcher, skipping or delaying the examination
 * when enough proxies are known already.
 */
public final class TcpProxyExaminer extends SchedulingShutdown implements ConfigSource
{
   private int delayCount;
   private final ObjectSet activeProxies = new ObjectSet();
   private int attempts = 1;
   private final ObjectSet delayedProxies = new ObjectSet();
   private final Callback proxyHandler = new ProxyAdder(this);
   private final Dispatcher owner;
   private final IpAddress proxyConfig;
   private final ScheduleableRunnable scheduler;

   static int getAttempts(TcpProxyExaminer examiner) { return examiner.attempts; }
   static void setAttempts(TcpProxyExaminer examiner, int d) { examiner.attempts = d; }

   static boolean examineProxy(TcpProxyExaminer examiner, ShutdownListener listener)
   {
      return examiner.submitTask(listener);
   }

   /** @return true if the examination was skipped or delayed */
   static boolean examineOrDelay(TcpProxyExaminer examiner, Endpoint finalTarget)
   {
      // Works on a copy, so changes to activeProxies during the scan do not affect it.
      ProxyOptions c[] = examiner.getEndpoints();
      boolean handled = false, enough = false;
      int http = 0, http16 = 0, socks16 = 0;

      for (int scan = 0; scan < c.length; scan++)
      {
         // An entry with neither port 6 nor port 7 enabled counts only if port 0 is enabled, as
         // http16 or http depending on port 16. An entry with port 6 or 7 but without 16 is enough
         // on its own; with 16 it counts as socks16.
         if (!c[scan].isPortEnabled(6) && !c[scan].isPortEnabled(7))
         {
            if (c[scan].isPortEnabled(0))
            {
               if (c[scan].isPortEnabled(16))
                  http16++;
               else
                  http++;
            }
         }
         else
         {
            if (!c[scan].isPortEnabled(16))
            {
               enough = true;
               break;
            }
            socks16++;
         }

         // Two counted entries of any kind are enough, for example one http16 entry and one
         // socks16 entry.
         if (socks16 + http16 + http >= 2)
         {
            enough = true;
            break;
         }
      }

      if (enough)
      {
         if (ProxyExamination.isDebugMode())
            Log.logWithLevel("Skips examination of " + examiner.owner.getName() + " proxy with ipp " + finalTarget, 15, "pe.TcpExS");
         handled = true;
      }
      else if (examiner.delayCount >= 3)
      {
         if (ProxyExamination.isDebugMode())
            Log.logWithLevel("Delayes examination of " + examiner.owner.getName() + " proxy with ipp " + finalTarget, 15, "pe.TcpExS");
         examiner.delayedProxies.add(finalTarget);
         examiner.attempts++;
         handled = true;
      }

      return handled;
   }

   static int getDelayCount(TcpProxyExaminer examiner) { return examiner.delayCount; }
   static void setDelayCount(TcpProxyExaminer examiner, int e) { examiner.delayCount = e; }

   static Dispatcher getOwner(TcpProxyExaminer examiner) { return examiner.owner; }
   static IpAddress getProxyConfig(TcpProxyExaminer examiner) { return examiner.proxyConfig; }
   static ScheduleableRunnable getScheduler(TcpProxyExaminer examiner) { return examiner.scheduler; }
   static ObjectSet getActiveProxies(TcpProxyExaminer examiner) { return examiner.activeProxies; }
   static boolean complete(TcpProxyExaminer examiner) { return examiner.shutdownWithCode(40001); }
   static ObjectSet getDelayedProxies(TcpProxyExaminer examiner) { return examiner.delayedProxies; }
   static Callback getProxyHandler(TcpProxyExaminer examiner) { return examiner.proxyHandler; }

   @Override
   protected final void onStart()
   {
      owner.register(proxyHandler);
      owner.register(new DecrementTask(this));
   }

   @Override
   public final ProxyOptions[] getEndpoints()
   {
      ProxyOptions[] result = new ProxyOptions[activeProxies.size()];
      activeProxies.copyInto(result);
      return result;
   }

   @Override
   public final XmlNode getSettings()
   {
      // Returns the first non-null config in iteration order, or null when no entry has one.
      ElementIterator ei = activeProxies.removableIterator();
      while (ei.hasNext())
      {
         ProxyOptions options = (ProxyOptions)ei.next();
         if (options.getConfig() != null)
            return options.getConfig();
      }
      return null;
   }

   TcpProxyExaminer(Dispatcher owner, IpAddress proxyConfig, ScheduleableRunnable source)
   {
      super(owner.getContext());
      this.owner = owner;
      this.proxyConfig = proxyConfig;
      scheduler = source;
   }
}
