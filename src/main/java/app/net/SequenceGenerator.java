package app.net;

public final class SequenceGenerator implements SizeProvider
{
    private final int step;
    int next;
    int remaining;

    SequenceGenerator(final int next, final int remaining, final int step)
    {
        this.step = step;
        this.next = next;
        this.remaining = remaining;
    }

    /**
     * Returns the next value in the sequence or -1 if the sequence is exhausted.
     */
    @Override
    public final int size()
    {
        final int count;
        // The sequence yields the configured number of values, starting at the initial value and
        // advancing by step each time. Every later call returns -1.
        if (remaining == 0)
        {
            count = -1;
        }
        else
        {
            remaining--;
            count = next;
            next += step;
        }
        return count;
    }
}
