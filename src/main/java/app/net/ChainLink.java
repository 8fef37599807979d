/*
 * Wraps a QueueItem and puts itself at the head of that item's link chain; asItem returns the
 * wrapped item.
 */
package app.net;

public final class ChainLink extends LayoutNode
{
   final QueueItem source;

   ChainLink(QueueItem source)
   {
      this.source = source;
      // The old head is copied before source.link is replaced, so the rest of the chain stays
      // reachable from this node.
      this.link = source.link;
      source.link = this;
   }

   @Override
   final QueueItem asItem()
   {
      return source;
   }
}
