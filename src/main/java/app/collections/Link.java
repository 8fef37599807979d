/*
 * Holds one key/value entry with a changeable value, left and right links and an expiry time, and
 * treats two links as equal when both key and value are equal.
 */
package app.collections;

public final class Link {
   final Object key;
   final int hash;
   Object value;
   Link left;
   Link right;
   long expiry;

   public Link(Object key, final Object value, final long expiry) {
      this.key = key;
      this.value = value;
      this.expiry = expiry;
      // The hash is taken once, from the key only, and a null key gets a fixed constant, so links
      // with equal keys always share a hashCode.
      this.hash = key == null ? 1192227 : key.hashCode();
   }

   @Override
   public final boolean equals(Object obj2) {
      final Link l = (Link)obj2;
      return (this.key==l.key || (this.key!=null && this.key.equals(l.key))) &&
             (this.value==l.value || (this.value!=null && this.value.equals(l.value)));
   }

   @Override
   public final int hashCode() {
      return hash;
   }

   @Override
   public final String toString() {
      return "Link("+key+","+value+")";
   }
}
