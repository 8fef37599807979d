/*
 * Drives the end of one child target for a parent shutdown over repeated runs. The first run ends
 * the child with the parent's stop reason and, if the child is not yet complete, registers itself
 * as a preventor on the parent. A later run removes that preventor once the child has completed.
 * Equality by the identity of parent and child lets the parent's collections find the completer
 * again.
 */
package app.operation;

import app.net.Assert;

public final class ChildCompleter implements Runnable
{
	final StandardShutdown parent;
	final TaskHost shutdownTarget;
	final int hash;
	boolean completed;
	boolean pending;

	public ChildCompleter(StandardShutdown parent, TaskHost shutdownTarget)
	{
		this.parent = parent;
		this.shutdownTarget = shutdownTarget;
		// Derived from both identities, so two completers that are equal under equals always share
		// a hash.
		this.hash = (System.identityHashCode(shutdownTarget) - System.identityHashCode(parent));
	}

	@Override
	public final boolean equals(Object obj)
	{
		boolean result = false;

		if (obj instanceof ChildCompleter)
		{
			ChildCompleter other = (ChildCompleter)obj;

			if ((this.shutdownTarget == other.shutdownTarget) && (this.parent == other.parent))
			{
				result = true;
			}

		}

		return result;
	}
	@Override
	public final int hashCode() {
		return this.hash; }

	@Override
	public final void run() { if (this.completed)
		{
			if (!(this.shutdownTarget.isShutdownComplete()))
			{
				Assert.assertLogged(false, "examplevendor.syncexec2.shutdown.EvtShutdown.java(EvtShutdown.java:191)");
			}

			if (this.pending)
			{
				this.parent.removePreventor(this);
			}
		}
		else if (StandardShutdown.pendingCompletersOf(this.parent) != null)
		{
			if (!(this.shutdownTarget.isShutdownComplete()))
			{
				Assert.assertLogged(false, "examplevendor.syncexec2.shutdown.EvtShutdown.java(EvtShutdown.java:197)");
			}

			StandardShutdown.pendingCompletersOf(this.parent).remove(this);
		}
		else
		{
			this.completed = true;

			this.shutdownTarget.onEnd(this.parent.getOrCreateStopReason());

			if (!(this.shutdownTarget.isShutdownComplete()))
			{
				this.pending = this.parent.addPreventor(this);
			}
		} }

	@Override
	public final String toString()
	{
		return "ChildCompleter for " + this.parent;
	}
}
