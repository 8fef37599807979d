/*
 * Base for source-location references. nextLine defaults to deeperLevel, which returns this, and
 * getFile returns no file by default. getSource and toString are final and return this and
 * getText.
 */
package app.core;

import java.io.File;

public abstract class PathRef implements TextSource
{
	public PathRef nextLine()
	{
		return deeperLevel();
	}

	public PathRef deeperLevel()
	{
		return this;
	}

	public File getFile()
	{
		return null;
	}

	@Override public final PathRef getSource()
	{
		return this;
	}

	@Override public final String toString()
	{
		return getText();
	}
}
