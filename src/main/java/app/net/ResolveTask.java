package app.net;

public final class ResolveTask implements Runnable {

   ResolveTask(HttpWriteChannel2 httpWriteChannel2) {
      this.owner = httpWriteChannel2;
   }

   final HttpWriteChannel2 owner;

   public final void run() {
      // Pending state is cleared before the OK response, sized from the owner's budget, is
      // written.
      HttpWriteChannel2.clearPending(this.owner);
      HttpResponse response = HttpWriteChannel2.okResponse(HttpStream.budgetOf(HttpWriteChannel2.getOwner(this.owner)).getSize());
      HttpWriteChannel2.getPipe(this.owner).sendResponse(response);
   }
}
