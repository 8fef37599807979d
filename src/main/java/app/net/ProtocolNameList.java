/*
 * Exposes a fixed array of names as an address list; addresses for an index are looked up in the
 * resolver map by that name on each call.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.RingDeque;

public final class ProtocolNameList extends AddressList {
   final MultiSocketAddress owner;
   private final String[] names;
   private final ObjectHashMap resolver;

   ProtocolNameList(MultiSocketAddress owner, String[] names, ObjectHashMap resolver) {
      this.owner = owner;
      this.names = names;
      this.resolver = resolver;
   }

   @Override
   public final int size() {
      // Indices follow the names array, so an index outside 0..length-1 throws.
      return this.names.length;
   }

   @Override
   public final AddressSet addressesAt(int index) {
      return AddressSet.fromAddressList((RingDeque)this.resolver.transform(this.names[index]));
   }

   @Override
   public final String nameAt(int index) {
      return this.names[index];
   }
}
