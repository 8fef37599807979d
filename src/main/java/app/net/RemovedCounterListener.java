/*
 * Appends each removed counter's name and stats as a Pair to the TimedPipe accumulator. Every
 * event that leaves more than 2,000,000 entries logs a level 5 warning.
 */
package app.net;

import app.core.Pair;

/**
 * Collects removed counters.
 */
public final class RemovedCounterListener implements ConnectionHandler {

  final TimedPipe counters;

  RemovedCounterListener(TimedPipe sampler) {
    counters = sampler;
  }

  @Override
  public final void onEvent(QualifiedName name, TimedSource stats) {
    TimedPipe.getAccumulator(counters).add(new Pair(name, stats));

    if (TimedPipe.getAccumulator(counters).size() > 2000000) {
      Log.logWithLevelArg("OOM imminent as we got lots of removed counters",
          5, "CCountSmpl", "lotsofremovedcounters");
    }
  }

}
