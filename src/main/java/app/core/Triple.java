package app.core;

/**
 * Three values held together, the three-element sibling of Pair.
 */
public final class Triple {

  public final Object first, second, third;

  public Triple(Object first, Object second, Object third) {
    super();
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final String toString() {
    return "(" + first + "," + second + "," + third + ")";
  }

}
