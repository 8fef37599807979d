package app.core;

import java.io.File;

/**
 * File source plus a level; deeperLevel() and nextLevel() each return a new reference one level
 * deeper on the same source.
 */
public final class LevelPath extends PathRef
{
	public final FileSource source;
	private final int level;

	private LevelPath(FileSource source)
	{
		this.source= source;
		// A reference built from a file or path starts at level 1.
		this.level= 1;
	}

	private LevelPath(FileSource source, int level)
	{
		this.source= source;
		this.level= level;
	}

	public LevelPath(File file)
	{
		this(new FileSource(file));
	}

	public LevelPath(String path)
	{
		this(new FileSource(path));
	}

	@Override public final PathRef nextLine()
	{
		return nextLevel();
	}

	@Override public final PathRef deeperLevel()
	{
		return new LevelPath(source, level+1);
	}

	@Override public final File getFile()
	{
		return source.file;
	}

	public final LevelPath nextLevel()
	{
		return new LevelPath(source, level+1);
	}

	@Override public final String getText()
	{
		// Text is path and level, e.g. "a.txt:2".
		return source.path+':'+level;
	}
}
