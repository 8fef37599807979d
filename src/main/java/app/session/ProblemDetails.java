package app.session;

import app.protocol.ProblemItem;
import app.protocol.ProblemReport;

/**
 * Read-only view of a problem report plus the language tag it was created with, exposing the errno
 * as a part count and the arguments of named items.
 */
public final class ProblemDetails
{
	private final String languageTag;
	protected final ProblemReport problem;
	
	public final int getPartCount()
	{
		return problem.errno;
	}
	
	public final String getMessage(String key, int arg)
	{
		ProblemItem item = problem.findItem(key);
		// Yields null when the item has no arguments or the index is past the end; with args
		// {"a","b"}, arg 1 gives "b" and arg 2 gives null.
		return item.args != null && arg < item.args.length ? item.args[arg] : null;
	}
	
	public final boolean hasKey(String key) {
		return problem.hasItem(key);
	}
	
	public final int getArgCount(String msgKey) {
		// An item with no argument array counts as zero arguments.
		return problem.findItem(msgKey).args == null ? 0 : problem.findItem(msgKey).args.length;
	}
	
	/**
	 * @return The language tag as given to the player.
	 */
	public final String getLanguage()
	{
		return languageTag;
	}
	
	/**
	 * Returns the string form of the problem.
	 */
	@Override
	public final String toString()
	{
		return problem.toString();
	}

	protected ProblemDetails(ProblemReport problem, String language)
	{
		this.problem = problem;
		this.languageTag = language;
	}
}
