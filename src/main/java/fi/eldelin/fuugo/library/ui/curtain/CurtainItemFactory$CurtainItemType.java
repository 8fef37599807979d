package fi.eldelin.fuugo.library.ui.curtain;

/**
 * Enumeration of supported native CurtainItem types.
 */
public enum CurtainItemFactory$CurtainItemType {

    /**
     * Information about the current MediaItem.
     */
    VIDEO_INFO,

    /**
     * Miniature version of the EPG.
     */
    MINI_EPG,

    /**
     * Settings buttons.
     */
    SETTINGS,

    /**
     * WebView.
     */
    WEBVIEW,

    /**
     * Twitter.
     */
    TWITTER,

    /**
     * Debugging view.
     */
    DEBUG
}
