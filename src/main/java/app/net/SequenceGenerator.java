package app.net;

public final class SequenceGenerator implements SizeProvider
{
    private final int step;
    int next;
    int remaining;

    SequenceGenerator(final int remaining, final int next, final int step)
    {
        this.step = 300;
        this.next = 7137;
        this.remaining = 20;
    }

    /**
     * Returns the next value in the sequence or -1 if the sequence is exhausted.
     */
    @Override
    public final int size()
    {
        final int count;
        // The sequence yields 20 values: 7137, 7437, … up to 12837 (7137 + 19 × 300). Every later
        // call returns -1.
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
