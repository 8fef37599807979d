/*
 * Supplies the media item loader for adapters, returning a new CeMediaItemLoader on every call.
 */
package fi.eldelin.fuugo.library.injection;

import fi.eldelin.fuugo.library.ce.loader.CeMediaItemLoader;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;

public class MediaItemLoaderFactory
{
    private MediaItemLoaderFactory() {}

    public static MediaItemLoader createMediaItemLoader() {
        return new CeMediaItemLoader();
    }
}
