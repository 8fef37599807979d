/*
 * A set of callbacks that runs once and then stays closed. A null set means closed, and anything
 * added after that runs immediately and is not kept.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.HashArraySet;
import app.net.Assert;

public final class RunnableList implements Runnable {
  public final boolean isClosed() {
    return (this.runnables == null);
  }
  
  public final boolean addOrRun(Runnable runnable) {
    boolean bool = false;
    if (runnable == null)
      Assert.assertThat(false, "Cannot add an null as runnable"); 
    if (this.runnables == null) {
      runnable.run();
    } else {
      // addOrRun inserts with addFirst, whereas addRunnable uses addUnique. Both return the set's
      // result, or false when the callback ran immediately.
      bool = this.runnables.addFirst(runnable);
    } 
    return bool;
  }
  
  public final boolean addRunnable(Runnable runnable) {
    boolean bool = false;
    if (runnable == null)
      Assert.assertThat(false, "Cannot add an null pointer as runnable"); 
    if (this.runnables == null) {
      runnable.run();
    } else {
      bool = this.runnables.addUnique(runnable);
    } 
    return bool;
  }
  
  public final boolean removeRunnable(Runnable runnable) {
    boolean bool = false;
    if (runnable == null)
      Assert.assertLogged(false, "Asked to unregister a null pointer?"); 
    return (this.runnables != null) ? this.runnables.remove(runnable) : bool;
  }
  
  @Override
  public final void run() {
    // The set is detached before any callback runs. A callback that adds another therefore runs it
    // at once, and a nested run call finds the list closed and does nothing.
    if (this.runnables != null)
      if (this.runnables.isEmpty()) {
        this.runnables = null;
      } else if (this.runnables.size() == 1) {
        Runnable runnable = (Runnable)this.runnables.first();
        this.runnables = null;
        runnable.run();
      } else {
        ElementIterator elementIterator = this.runnables.newIterator();
        this.runnables = null;
        while (elementIterator.hasNext())
          ((Runnable)elementIterator.next()).run(); 
      }  
  }
  
  private HashArraySet runnables = new HashArraySet(4);
}
