package fi.eldelin.fuugo.utils;

/**
 * Work that can be interrupted, e.g. a pending server call when its activity pauses.
 */
public interface Interruptible {

	void onInterrupt();
}
