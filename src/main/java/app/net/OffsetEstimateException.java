/*
 * A checked exception that carries, in a package-visible field, the time client it was raised for.
 */
package app.net;

public final class OffsetEstimateException extends Exception {

   public OffsetEstimateException(OctoTimeClient responseInfo) {
      super();
      this.cause = responseInfo;
   }

   final OctoTimeClient cause;
}
