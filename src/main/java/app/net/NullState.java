package app.net;

/**
 * A provider that always returns null.
 */
public final class NullState implements UrlLoaderProvider {

	NullState() {}

	@Override
	public final UrlLoader createHandler() {
		// Callers must handle a null handler and a null buffer from this provider.
		return null;
	}

	@Override
	public final StreamBase createBuffer() {
		return null;
	}
}
