package fi.eldelin.fuugo.library.ui.player;

/**
 * Declares no methods, so implementing it needs no code.
 */
public interface QualitySelector$QualityChangedListener {

}
