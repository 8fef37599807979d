package fi.eldelin.fuugo.videofrontend;

/**
 * Declares no methods and is used only as the parameter type of configureWithListener.
 */
public interface WebViewPlayerListener {

}
