package fi.eldelin.fuugo.library.ui.player;

/**
 * Holds no state or behaviour.
 */
public class QualitySelector {
}
