/*
 * Address set with no addresses: it ignores setAddresses, maps to itself and renders as "{}".
 */
package app.net;

import app.core.Appender;

public final class EmptyAttributes extends AddressSet {
   private final AbstractConnectionMethod[] emptyTags = new AbstractConnectionMethod[0];

   public final Appender transform(Appender appender) {
      return appender.appendStringOrNull("{}");
   }

   public final AddressSet mapEach(MethodResolver resolver) {
      return this;
   }

   public final void setAddresses(AbstractConnectionMethod[] addresses) {
   }

   /**
    * Any two instances are equal, which matches the constant hash code of 0.
    */
   public final boolean equals(Object other) {
      return other instanceof EmptyAttributes;
   }

   /**
    * Returns the same zero-length array on every call for this instance.
    */
   public final AbstractConnectionMethod[] getAddresses() {
      return this.emptyTags;
   }

   public final int hashCode() {
      return 0;
   }

   public final int size() {
      return 0;
   }

   public final AddressList kind() {
      return new EmptyList(this);
   }
}
