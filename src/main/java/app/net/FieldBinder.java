/*
 * Abstract binder that creates a counter for a shaped connection and binds itself into a stats
 * map.
 */
package app.net;

import app.collections.HashMapBase;

public abstract class FieldBinder {

	public abstract Counter create(ShapedConnection destination);
	
	public abstract void bind(HashMapBase stats);

}
