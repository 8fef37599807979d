package app.core;

/**
 * An object that writes its own text form into an {@link Appender}; see
 * {@link Appender#appendFormattable}.
 */
public interface Formattable {
  Appender appendTo(Appender out);
}
