/*
 * Helpers that broadcast to child listeners: writeAll calls onEnd with the given outcome on each
 * element of a collection, and stopAll calls onBegin on each array element. Every element must be
 * a ShutdownListener.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.ObjectCollection;

public final class OperationUtil
{
    public static void writeAll(ObjectCollection children, Outcome abort)
    {
        ElementIterator i = children.iterator();
        while (i.hasNext()) {
            ((ShutdownListener) i.next()).onEnd(abort); }
    }
    
    public static void stopAll(Object[] children)
    {
        Outcome stop = Outcome.stopCalled;
        for (int i = 0; i < children.length; i++) {
            ((ShutdownListener) children[i]).onBegin(); }
    }
}
