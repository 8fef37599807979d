/*
 * Shutdown-aware registry of counters, flow windows and header packets for a CounterManager. Each
 * listener it creates is added to pendingA and, if the queue is no longer running, has onBegin
 * called on it right away. Tasks go into both the owner's pendingCounters and pendingB, unless the
 * queue is shut down. A cleanup task is registered as a hook at construction.
 */
package app.net;

import app.collections.ObjectSet;
import app.operation.ImmediateShutdown;

public final class TaskQueue extends ImmediateShutdown {
	final CounterManager owner;
	public final Object[] items;
	private final Runnable flusher;
	final ObjectSet pendingA;
	final ObjectSet pendingB;

	TaskQueue(CounterManager owner, Object[] items) {
		super(owner.host);
		this.pendingA = new ObjectSet();
		this.pendingB = new ObjectSet();
		this.flusher = new TaskQueueCleanupTask(this);
		this.owner = owner;
		this.items = items;
		this.runOrAddHook(this.flusher);
	}

	private FlowListener track(FlowListener listener) {
		this.pendingA.add(listener);
		if(!this.isStillRunning()) {
			listener.onBegin();
		}
		return listener;
	}

	public final FlowListener counter(QualifiedName name, long repeat) {
		// The form without a step passes Long.MIN_VALUE as the step.
		return this.track(
				new CounterValue(repeat, name, this, -9223372036854775808L, this.items)
		);
	}

	public final FlowListener counter(QualifiedName name, long repeat, long step) {
		return this.track(
				new CounterValue(repeat, name, this, step, this.items)
		);
	}

	public final FlowListener flowWindow(QualifiedName name, long size, boolean flood) {
		return this.track(
				new FlowController(
						this,
						new CounterValue(
								size,
								name,
								this,
								0,
								null
						),
						flood,
						this.owner.host
				)
		);
	}

	public final HeaderPacket headerPacket(QualifiedName name, long repeat) {
		HeaderPacket packet = new HeaderPacket(0, name, this);
		this.pendingA.add(packet);
		if(!this.isStillRunning())
			packet.onBegin();
		return packet;
	}

	public final void addTask(Runnable task) {
		if(!this.isShutDown()) {
			this.owner.pendingCounters.add(task);
			this.pendingB.add(task);
		}
	}

	public final void removeTask(Runnable task) {
		// Removal has no shutdown check, so a task can always be taken out of both collections.
		this.owner.pendingCounters.remove(task);
		this.pendingB.remove(task);
	}
}
