/*
 * A wrapper that exposes a wrapped value and can bind it to an appender.
 */
package app.operation;

import app.core.Appender;

public interface ValueWrapper {
  Object getValue();
  
  void bindTo(Appender target);
}
