/*
 * Shutdown action that, when run, passes the owner's stop reason to one listener's onEnd. The
 * reason is fetched through getOrCreateStopReason at run time, not at construction.
 */
package app.operation;

import app.net.Assert;

public final class ChildStopper implements ShutdownAction
{
    final AbstractStatusObject owner;
    final ShutdownListener target;
    
    ChildStopper(AbstractStatusObject owner, ShutdownListener target) {
        this.owner = owner;
        Assert.requireNonNull(target);
        this.target = target;
    }
    
    @Override
    public final boolean equals(Object o) {
        // Equality and hashing use only the listener's identity, so two stoppers for the same
        // listener count as duplicates even with different owners.
        return o instanceof ChildStopper && ((ChildStopper) o).target == target; }
    
    @Override
    public final int hashCode() {
        return System.identityHashCode(target); }

    @Override
    public final void run() {
        target.onEnd(owner.getOrCreateStopReason()); }
    
    @Override
    public final String toString() {
        return "ChildStopperEq of "+target; } //$NON-NLS-1$
}
