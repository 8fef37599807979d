package app.net;

public final class ProtocolException2 extends Exception {

   /**
    * No message is passed, so getMessage() returns null. This cause field is separate from
    * Throwable.getCause().
    */
   public ProtocolException2(OctoTimeClient responseInfo) {
      super();
      this.cause = responseInfo;
   }

   final OctoTimeClient cause;
}
