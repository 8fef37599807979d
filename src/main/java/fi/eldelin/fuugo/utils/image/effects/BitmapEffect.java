/*
 * Has no members, and the private constructor prevents any instance from being made.
 */
package fi.eldelin.fuugo.utils.image.effects;

public class BitmapEffect {

	private BitmapEffect() {
	}

}
