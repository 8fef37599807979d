package app.net;

public final class NodeUtil {
	public static final Rewriter NOOP_REWRITER = new NoopHandler();

	/* Walks up to the topmost parent and returns its host if that
	 * parent is an intercom address, otherwise null.
	 */
	public static String findRootName(AbstractConnectionMethod node) {
		AbstractConnectionMethod lastParent = node;
		// Climbs until parent() returns null, so the parent chain must be finite.
		while(true) {
			AbstractConnectionMethod parent = lastParent.parent();
			if(parent == null) {
				break;
			} else {
				lastParent = parent;
			}
		}
		return lastParent instanceof IntercomAddress ?
				((IntercomAddress)lastParent).host : null;
	}
}
