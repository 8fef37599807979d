/*
 * A TimedSource that carries a label alongside the mark passed to the superclass; toString returns
 * the label as is.
 */
package app.net;

final public class LabeledLong extends app.net.TimedSource {
    public final String label;
    public LabeledLong(final long mark, final String label) {
      super(mark);
      this.label=label;
    }
    @Override
    final public String toString() {
      return this.label;
    }
  }
