package app.core;

public interface SequenceProvider {

  public DelaySequence newSequence();

}
