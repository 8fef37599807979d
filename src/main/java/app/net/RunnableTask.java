package app.net;

import app.operation.ManagedChild;

public final class RunnableTask implements Runnable
{
   final ProxyExaminer2 owner;

   RunnableTask(ProxyExaminer2 owner)
   {
      this.owner = owner;
   }

   /**
    * If the selector is not final, its result is relayed. Otherwise a PeerSession is built from
    * the selector's proxy info and relayed, and its listener is added before start().
    */
   @Override
   public final void run()
   {
      if(!ProxyExaminer2.getSelector(this.owner).isFinal())
      {
         ProxyExaminer2.relayResult(this.owner, ProxyExaminer2.getSelector(this.owner));
      }
      else
      {
         ProxyExaminer2.setSystemProxy(this.owner, new PeerSession(this.owner.getContext(), ProxyExaminer2.getHttpPool(this.owner), ProxyExaminer2.getHttpsPool(this.owner), ServerSelector.examServerOf(ProxyExaminer2.getSelector(this.owner))));
         ProxyExaminer2.relay(this.owner, (ManagedChild)ProxyExaminer2.getSystemProxy(this.owner));
         ProxyExaminer2.getSystemProxy(this.owner).addRunnable(new ReaderTask(this));
         ProxyExaminer2.getSystemProxy(this.owner).start();
      }
   }
}
