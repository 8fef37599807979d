/*
 * Single-method lookup contract; the maps here implement transform to return a key's value, or
 * null when there is none.
 */
package app.collections;

public interface Transformer {
	public Object transform(Object key);
}
