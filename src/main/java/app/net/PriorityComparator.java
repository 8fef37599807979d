/*
 * Orders connection methods by rank. The result is negative, zero or positive as the first rank is
 * below, equal to or above the second, e.g. ranks 310 and 10 give 300.
 */
package app.net;

import app.collections.Hasher;

public final class PriorityComparator implements Hasher
{

    @Override
    public final int hash(final Object first, final Object second)
    {
        final AbstractConnectionMethod object1 = (AbstractConnectionMethod)first;
        final AbstractConnectionMethod object2 = (AbstractConnectionMethod)second;
        return object1.rank() - object2.rank();
    }
    
    PriorityComparator()
    {
    }

}
