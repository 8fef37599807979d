package app.net;

import app.core.TextBuffer;

public interface QueryFilter {
	final QueryFilter DEFAULT = new IdentityFilter();

	/**
	 * Evaluated once, when the interface is initialized.
	 */
	boolean ENABLED = StringsTable.isSupported();

	TextBuffer filter(TextBuffer tBuffer);
}
