package app.net;

import app.core.TextSource;

/** Matches objects that are text sources */
public final class TextSourceFilter extends AddressProperty {
	TextSourceFilter(final String id) {
		super(id, 71);
	}

	/** Computes the result by testing the type of the object */
	@Override
	public final boolean matchesValue(final Object socket) {
		// A null object never matches, because instanceof is false for null.
		return socket instanceof TextSource;
	}
}
