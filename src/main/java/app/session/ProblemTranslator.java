package app.session;

import app.net.LanguageManager;
import app.net.Log;
import app.core.StringFormatUtils;
import app.protocol.ProblemReport;
import java.io.File;

public final class ProblemTranslator
{
	protected ProblemTranslator(String translationLoc, String lang)
	{
		translationFile = new TranslationFile(new File(translationLoc));
		translator = new LanguageManager(translationFile);
		if(lang != null) setLanguage(lang);
	}
	
	/**
	 * @return Text, or null if not found.
	 */
	private String lookupMessage(ProblemReport problem, String key)
	{
		String text;
		text = (String)translator.transform(key);
		if(text == null) return null;
		// Any % in the text is filled with the problem's part count as the only argument.
		if(text.lastIndexOf("%") != -1) text = StringFormatUtils.format(text, new String[] {problem.errno + ""});
		return text;
	}
	
	/**
	 * The message may be null (if unknown, or if there was no text message in the problem report).
	 * All arguments of the problem are tried, from first to last.
	 */
	public final String getProblemText(ProblemReport problem)
	{
		String text;
		// The first argument that has a translation wins.
		for(String key : problem.getArgs()) {
			text = lookupMessage(problem, key);
			if(text != null) return text;
		}
		
		if(problem.hasItem("normal")) // no text for a normal problem.
			text = null;
		else
		{
			// With no matching argument, a problem that is not normal falls back to
			// StreamNotAvailable.
			text = lookupMessage(problem, "StreamNotAvailable");
			if(text == null) {
				Log.logWithLevel("Translation had no text for the top level message StreamNotAvailable", 10, "probmres");
				text = null;
			} else
				Log.logWithLevel("Problem did not contain a top level message. Msgs: " + StringFormatUtils.formatObjects(problem.getArgs()), 5, "probmres");
		}
		return text;
	}
	
	/**
	 * Sets the language of the translations.
	 */
	public final void setLanguage(String lang)
	{
		// loaded is set before the language changes, so it stays true even if setLanguage throws.
		loaded = true;
		translator.setLanguage(lang);
	}
	
	/** True when {@link #setLanguage(String) }  has been called atleast once. */
	public final boolean isLoaded()
	{
		return loaded;	
	}
	
	
	private TranslationFile translationFile;
	private LanguageManager translator;
	private boolean loaded = false;
}
