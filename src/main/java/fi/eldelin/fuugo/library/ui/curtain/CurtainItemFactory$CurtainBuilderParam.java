package fi.eldelin.fuugo.library.ui.curtain;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Parameters for creating a new CurtainItem.
 */
public class CurtainItemFactory$CurtainBuilderParam {

    /**
     * Describes the type of the CurtainItem that should be included in the curtain.
     */
    public final CurtainItemFactory$CurtainItemType type;

    /**
     * Optional MediaItem that is bound to the CurtainItem.
     */
    public final MediaItem mediaItem;

    /**
     * Creates a new CurtainItem builder parameter object.
     *
     * @param type input CurtainItemType
     */
    public CurtainItemFactory$CurtainBuilderParam(CurtainItemFactory$CurtainItemType type) {
        this.type = type;
        // mediaItem is always null here, so WEBVIEW parameters must use the two-argument
        // constructor.
        this.mediaItem = null;
    }

    /**
     * Creates a new CurtainItem builder parameter object, while also supplying a
     * MediaItem to bind to. Currently only used with WebView CurtainItems.
     *
     * @param type input CurtainItemType
     * @param mediaItem MediaItem to bind to
     */
    public CurtainItemFactory$CurtainBuilderParam(CurtainItemFactory$CurtainItemType type, MediaItem mediaItem) {
        this.type = type;
        this.mediaItem = mediaItem;
    }

    /**
     * Returns a String representation of the builder parameter, including its
     * type and, if set, MediaItem object representation.
     *
     * @return String representation of the builder parameter
     */
    @Override
    public String toString() {
        // This text appears in the factory's UnsupportedOperationException message, which makes a
        // bad parameter identifiable.
        return "CurtainBuilderParams@" + "type=" + type + ", MediaItem=" + mediaItem;
    }
}
