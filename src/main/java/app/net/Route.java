package app.net;

/** A named route. */
public abstract class Route
{	/** Name of route. */
	/**
	 * Subclasses hold the ranges; this class fixes only the name and the find, add and remove
	 * contract keyed by DirectoryLookup.
	 */
	public final String name;

	/** Creates a Route with the given name.
	  * @param name the name of this route
	  */
	Route(final String name)
	{	this.name=name;
	}

	/** Locates an existing range.
	  * @param key the key.
	  * @return the range, or null if not found.
	  */
	abstract ByteRange find(DirectoryLookup key);

	/** Adds a range to the route database.
	  * @param range the range.
	  */
	abstract void add(ByteRange range);

	/** Removes a range from the route database.
	  * @param key the key.
	  */
	abstract void remove(DirectoryLookup key);
}
