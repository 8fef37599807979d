/*
 * Rewriter, built with flag true, whose attribute rewrite does nothing.
 */
package app.net;

import app.collections.HashMapBase;

public final class NoopHandler extends Rewriter {
	NoopHandler() {
		super(true);
	}

	@Override
	protected final void rewriteAttributes(HashMapBase object) {
	}
}
