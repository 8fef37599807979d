/*
 * Holds only an empty listener interface, with no other members.
 */
package fi.eldelin.fuugo.library.ui.player;

public class QualitySelector {

   public interface QualityChangedListener {

   }
}
