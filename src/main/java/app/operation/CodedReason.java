/*
 * A reason that pairs an integer code with a payload object.
 */
package app.operation;

public interface CodedReason {
  int getCode();

  Object getPayload();
}
