package app.net;

public final class ResolveTask implements Runnable {

   ResolveTask(HttpServerWriteChannel httpWriteChannel2) {
      this.owner = httpWriteChannel2;
   }

   final HttpServerWriteChannel owner;

   public final void run() {
      // Pending state is cleared before the OK response, carrying an empty segment header, is
      // written.
      HttpServerWriteChannel.clearPending(this.owner);
      HttpResponse response = HttpServerWriteChannel.okResponse(HttpStream.budgetOf(HttpServerWriteChannel.getOwner(this.owner)).getSecondHeader());
      HttpServerWriteChannel.getPipe(this.owner).sendResponse(response);
   }
}
