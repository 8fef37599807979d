/*
 * Mutable int holder tied to a play session.
 */
package app.session;

public final class PlayState {
	/**
	 * UpdateTask treats -1 as the cleared value.
	 */
	int value;
	final PlaySession owner;

	public PlayState(PlaySession owner) {
		this.owner = owner;
	}
}
