/*
 * Tracks live counter setters for one component. attachCounter gives each setter a unique name and
 * indexes it under each of its args. detachComponent notifies the registered TimedPipes,
 * unregisters the name and drops the index entries. onEnd stops the samplers started in the
 * constructor and writes the outcome to any setters still attached. Collectors live in an array
 * that is replaced on each change, and every CounterValue among the active setters is repointed at
 * the new array.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.HashMultiMap;
import app.collections.ObjectSet;
import app.collections.RingDeque;
import app.core.HandleAllocator;
import app.core.StringFormatUtils;
import app.operation.DefaultTask;
import app.operation.OperationUtil;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

public final class CounterManager extends DefaultTask {
    final HandleAllocator countersById = new HandleAllocator();
    final ObjectSet activeCounters = new ObjectSet();
    final HashMultiMap counterIndex = new HashMultiMap();
    final ObjectSet pendingCounters = new ObjectSet();
    TimeRangeTracker[] collectors = new TimeRangeTracker[0];
    /**
     * Holds the TimedPipes registered through addCollector; detachComponent dispatches each
     * detached setter to them.
     */
    private final ObjectSet removedCounters = new ObjectSet();
    SyncTSComponent host;
    public final UniqueCounterNames counterNameSystem;

    /**
     * Only CounterValue setters are touched. With a new collector, each value whose slotId is not
     * -1 seeds that slot with its current counter; a removal (null) only repoints the arrays.
     */
    private void updateCollectors(TimeRangeTracker added) {
        ElementIterator iterator = this.activeCounters.removableIterator();

        while(iterator.hasNext()) {
            CounterSetter setter = (CounterSetter)iterator.next();
            if (setter instanceof CounterValue) {
                CounterValue value = (CounterValue)setter;
                value.slots = this.collectors;
                if (added != null && value.slotId != -1) {
                    added.setPoint(value.slotId, value.counter);
                }
            }
        }

    }

    public CounterManager(SyncTSComponent host, UniqueCounterNames counterNameSystem) {
        this.host = host;
        this.counterNameSystem = counterNameSystem;
        counterNameSystem.uniqueFactory.startSamplers(this);
    }

    /**
     * The returned name differs from name when name is already taken; setters with null args are
     * stored only in activeCounters.
     */
    final QualifiedName attachCounter(CounterSetter setter, QualifiedName name) {
        QualifiedName uniqueName = this.counterNameSystem.registerCounter(name);
        this.activeCounters.add(setter);
        if (setter.args != null) {
            for(int i = 0; i < setter.args.length; ++i) {
                this.counterIndex.put(setter.args[i], setter);
            }
        }

        ElementIterator iterator = this.removedCounters.removableIterator();

        while(iterator.hasNext()) {
            iterator.next();
        }

        return uniqueName;
    }

    public final TaskQueue newCounterSetter(Object[] args) {
        return new TaskQueue(this, args);
    }

    /**
     * Each arg removal is asserted, so detaching with args that were never indexed gets logged.
     */
    final void detachComponent(CounterSetter setter) {
        ElementIterator iterator = this.removedCounters.removableIterator();

        while(iterator.hasNext()) {
            ((TimedPipe)iterator.next()).dispatch(setter);
        }

        this.counterNameSystem.unregisterCounter(setter.counterSetter);
        this.activeCounters.remove(setter);
        if (setter.args != null) {
            for(int i = 0; i < setter.args.length; ++i) {
                boolean removed = this.counterIndex.remove(setter.args[i], setter);
                Assert.assertLogged(removed, "prirono.auditor2.counter.ComponentCounterSystem.java(ComponentCounterSystem.java:99)");
            }
        }

    }

    /**
     * Leftovers are logged at level 10 while the host shuts down and at level 5 otherwise, then
     * written through a RingDeque copy rather than the live set.
     */
    public final void onEnd(Outcome outcome) {
        this.counterNameSystem.uniqueFactory.stopSamplers(this);
        if (!this.activeCounters.isEmpty() || !this.counterIndex.isEmpty()) {
            Log.logWithLevel("Some CounterSetters were not stopped on component shutdown. We stop them. The counters: " + StringFormatUtils.formatValue(this.activeCounters), this.host.isShuttingDown() ? 10 : 5, "CCSystem");
            OperationUtil.writeAll(new RingDeque(this.activeCounters), outcome.wrapValue(this));
        }

    }

    /**
     * The pipe is registered even when collector is null; a collector is appended to a new array
     * one longer, so [A] plus B gives [A, B].
     */
    final void addCollector(TimedPipe pipe, TimeRangeTracker collector) {
        this.removedCounters.add(pipe);
        if (collector != null) {
            TimeRangeTracker[] grown = new TimeRangeTracker[this.collectors.length + 1];
            System.arraycopy(this.collectors, 0, grown, 0, this.collectors.length);
            grown[grown.length - 1] = collector;
            this.collectors = grown;
            this.updateCollectors(collector);
        }

    }

    /**
     * Collectors are matched by equals. With no match it logs and returns, with the pipe already
     * removed and the array unchanged. Otherwise the slices on either side of the match are
     * copied, so removing B from [A, B, C] gives [A, C].
     */
    final void removeCollector(TimedPipe pipe, TimeRangeTracker collector) {
        this.removedCounters.remove(pipe);
        if (collector != null) {
            int index;
            for(index = 0; index < this.collectors.length && !this.collectors[index].equals(collector); ++index) {
            }

            if (index == this.collectors.length) {
                Log.logWithLevel("Collector did not exists", 5, "CCSystem");
                return;
            }

            TimeRangeTracker[] shrunk = new TimeRangeTracker[this.collectors.length - 1];
            System.arraycopy(this.collectors, 0, shrunk, 0, index);
            System.arraycopy(this.collectors, index + 1, shrunk, index, shrunk.length - index);
            this.collectors = shrunk;
            this.updateCollectors((TimeRangeTracker)null);
        }

    }
}
