package app.net;

public final class ChainLink extends LayoutNode
{
   final QueueItem source;

   /**
    * Splices this link in directly after source and keeps source's old successor after it.
    */
   ChainLink(QueueItem source)
   {
      this.source = source;
      this.next = source.next;
      source.next = this;
   }

   @Override
   final QueueItem getSource()
   {
      return source;
   }
}
