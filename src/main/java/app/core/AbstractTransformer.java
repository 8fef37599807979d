package app.core;

/**
  * This is a base transformer.
  */
public abstract class AbstractTransformer implements Transformer {

  @Override
  public final String toString() {return (transform(new StrBuilder())).toString();}
}
