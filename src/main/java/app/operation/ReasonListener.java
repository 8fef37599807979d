/*
 * Receives an outcome when one is reported.
 */
package app.operation;

public abstract interface ReasonListener
{
  public abstract void onReason(Outcome outcome);
}
