package fi.eldelin.fuugo.library.ui.curtain;

import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.utils.social.SocialProvider;

/**
 * Builder parameters for creating a new Twitter CurtainItem.
 */
public class CurtainItemFactory$TwitterBuilderParam extends CurtainItemFactory$CurtainBuilderParam {

    /**
     * SocialProvider to use with the TwitterView.
     */
    public final SocialProvider socialProvider;

    /**
     * New builder parameter object for creating a Twitter CurtainItem.
     *
     * @param socialProvider SocialProvider to use with the CurtainItem.
     * @param imageFetcher ImageFetcher to use with the CurtainItem
     */
    public CurtainItemFactory$TwitterBuilderParam(SocialProvider socialProvider, ImageFetcher imageFetcher) {
        // The type is fixed to TWITTER so the factory builds a TwitterView. A Twitter parameter
        // never carries a MediaItem.
        super(CurtainItemFactory$CurtainItemType.TWITTER, null);
        this.socialProvider = socialProvider;
        // imageFetcher may be null. TwitterView attaches it only when both it and the adapter
        // exist.
        this.imageFetcher = imageFetcher;
    }

    /**
     * ImageFetcher to use with the TwitterView.
     */
    public final ImageFetcher imageFetcher;
}
