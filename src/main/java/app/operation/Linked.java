/*
 * A link to a next child that carries a value.
 */
package app.operation;

public interface Linked {
  ManagedChild getNext();
  
  Object getValue();
}
