/*
 * Captures a MutableSet and a key so the key's removal can run later as a Runnable; toString names
 * both.
 */
package app.core;

import app.collections.MutableSet;

public final class SetRemoveTask implements Runnable {
    private final MutableSet set;
    private final Object key;

    SetRemoveTask(final MutableSet set, final Object key) {
        this.set = set;
        this.key = key;
    }

    @Override
    public final void run() {
        set.remove(key);
    }

    @Override
    public final String toString() {
        return "arRemove in " + set + " with " + key;
    }
}
