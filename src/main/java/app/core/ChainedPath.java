/*
 * Joins two path references. The file comes from second and falls back to first when second has
 * none; the text shows both as "first -> second".
 */
package app.core;

import java.io.File;

public final class ChainedPath extends PathRef
{
	public final PathRef first, second;

	public ChainedPath(PathRef first, PathRef second)
	{
		this.first= first;
		this.second= second;
	}

	@Override public final File getFile()
	{
		File result= second.getFile();
		if (result==null) result= first.getFile();
		return result;
	}

	@Override public final String getText()
	{
		return first.getText() + " -> " + second.getText();
	}
}
