/*
 * Supplies Clock instances; DurationPolicy returns a new ExpSequence on each call.
 */
package app.core;

public interface SequenceProvider {

  public Clock newSequence();

}
