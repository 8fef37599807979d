package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.ObjectSet;
import app.collections.RingDeque;
import app.core.Pair;

/**
 * Tracks the running samplers per counter manager, with one TimedPipe per (manager, options) pair
 * in activeSamplers.
 */
public final class CounterSamplerDatabase {

    private final TimedWaiter lock = TimedWaiter.forObject(this);
    private final ObjectSet samplersByCounter = new ObjectSet();
    private final ObjectSet samplersByQueue = new ObjectSet();
    private final ObjectHashMap activeSamplers = new ObjectHashMap();
    // SocketOptions -> RingDeque<SamplerAccumulator>
    private final ObjectHashMap samplerCounts = new ObjectHashMap();

    /**
     * Must run on the manager's host thread. The manager must not already be registered. Pipes are
     * created under the lock and started only after it is released, so start callbacks never run
     * while the lock is held.
     */
    final void startSamplers(CounterManager manager) {
        manager.host.ensureThread();

        TimedPipe[] pipes;
        synchronized (lock) {
            Assert.assertThat((samplersByCounter.add(manager)),
                    "prirono.auditor2.counter.CounterSamplerDatabase.java(CounterSamplerDatabase.java:74)"
            );
            ElementIterator iterator = samplersByQueue.removableIterator();
            // The array is sized to samplersByQueue, which the loop then walks once, so every slot
            // is filled.
            pipes = new TimedPipe[samplersByQueue.size()];

            SocketOptions options;
            for (int i = 0; iterator.hasNext(); i++) {
                options = (SocketOptions) iterator.next();
                TimedPipe pipe = new TimedPipe(manager.host, manager, options.handler);
                activeSamplers.put(new Pair(manager, options), pipe);
                pipes[i] = pipe;
            }
        }

        int i = 0;
        while (i < pipes.length) {
            pipes[i].start();
            i++;
        }
    }

    /**
     * Mirrors startSamplers: must run on the host thread, and the manager must be registered.
     * Pipes are removed under the lock and onBegin runs after the lock is released.
     */
    final void stopSamplers(CounterManager manager) {
        manager.host.ensureThread();

        TimedPipe[] pipes;
        synchronized (lock) {
            Assert.assertThat((samplersByCounter.remove(manager)),
                    "prirono.auditor2.counter.CounterSamplerDatabase.java(CounterSamplerDatabase.java:116)"
            );
            pipes = new TimedPipe[samplersByQueue.size()];
            ElementIterator iterator = samplersByQueue.removableIterator();

            SocketOptions options;

            for (int i = 0; iterator.hasNext(); i++) {
                options = (SocketOptions) iterator.next();
                TimedPipe pipe = (TimedPipe) activeSamplers.remove(new Pair(manager, options));
                pipes[i] = pipe;

                RingDeque deque = (RingDeque) samplerCounts.transform(options);
                // A deque is created per options on first use.
                if (deque == null) {
                    deque = new RingDeque();
                    samplerCounts.put(options, deque);
                }
                deque.add(pipe.takeAccumulator());
            }
        }

        int i = 0;
        while (i < pipes.length) {
            pipes[i].onBegin();
            i++;
        }
    }
}
