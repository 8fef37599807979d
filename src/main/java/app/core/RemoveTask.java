package app.core;

import app.collections.HashMultiMap;

/**
  * A task that removes a key/value pair from a HashMultiMap.
  */
public final class RemoveTask implements Runnable {
  /**
   * run removes exactly this key/value pair from owner, so the removal can be scheduled to run
   * later.
   */
  private final HashMultiMap owner;
  private final Object first;
  private final Object second;
  
  /**
    * Create a new remove task
    */
  RemoveTask(final HashMultiMap owner, final Object first, final Object second) {
    this.owner = owner; this.first = first; this.second = second;
  }

/**
  * Removes the pair from the map.
  */ 
  @Override
  public final void run() { this.owner.remove(this.first, this.second);}

/**
  * Tostring method for displayable context
  */
  @Override
  public final String toString() {return "arRemove in "+this.owner+" with "+this.first+" and "+this.second;}
}
