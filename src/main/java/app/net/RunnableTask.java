/*
 * Continues a ProxyExamination once its selector is checked. If the selector is not final, its
 * result is relayed. Otherwise a PeerSession is built from the HTTP and HTTPS pools and the
 * selector's exam server, then stored as the system proxy, relayed, given a ReaderTask and
 * started.
 */
package app.net;

import app.operation.ManagedChild;

public final class RunnableTask implements Runnable
{
   final ProxyExamination owner;

   RunnableTask(ProxyExamination owner)
   {
      this.owner = owner;
   }

   @Override
   public final void run()
   {
      if(!ProxyExamination.getSelector(this.owner).isFinal())
      {
         ProxyExamination.relayResult(this.owner, ProxyExamination.getSelector(this.owner));
      }
      else
      {
         ProxyExamination.setSystemProxy(this.owner, new PeerSession(this.owner.getContext(), ProxyExamination.getHttpPool(this.owner), ProxyExamination.getHttpsPool(this.owner), ServerSelector.examServerOf(ProxyExamination.getSelector(this.owner))));
         ProxyExamination.relay(this.owner, (ManagedChild)ProxyExamination.getSystemProxy(this.owner));
         // The ReaderTask is added before start, so it is in place before the session begins
         // running.
         ProxyExamination.getSystemProxy(this.owner).addRunnable(new ReaderTask(this));
         ProxyExamination.getSystemProxy(this.owner).start();
      }
   }
}
