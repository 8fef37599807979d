package app.net;

public final class ResolveTask implements Runnable {

   ResolveTask(HttpWriteChannel2 httpWriteChannel2) {
      this.owner = httpWriteChannel2;
   }

   final HttpWriteChannel2 owner;

   public final void run() {
      // Pending state is cleared before the OK response, carrying an empty segment header, is
      // written.
      HttpWriteChannel2.clearPending(this.owner);
      HttpResponse response = HttpWriteChannel2.okResponse(HttpStream.budgetOf(HttpWriteChannel2.getOwner(this.owner)).getSecondHeader());
      HttpWriteChannel2.getPipe(this.owner).sendResponse(response);
   }
}
