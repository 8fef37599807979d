/*
 * Adds value access to the array iterator by passing elements through the transformer: nextValue
 * advances and then transforms, and currentValue transforms the element last returned.
 */
package app.collections;

public final class TransformingArrayIterator extends ArrayIterator implements ValueIterator {
    final Transformer transformer;

    public TransformingArrayIterator(final Object[] array, final Transformer transformer) {
        super(array);
        this.transformer = transformer;
    }

    @Override
    public final Object nextValue() {
        return transformer.transform(next());
    }

    @Override
    public final Object currentValue() {
        return transformer.transform(current());
    }
}
