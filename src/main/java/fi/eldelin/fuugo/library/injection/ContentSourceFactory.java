package fi.eldelin.fuugo.library.injection;

import fi.eldelin.fuugo.library.ce.contentsource.Ce;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource;

/**
 * Returns a new Ce, the content engine's ContentSource, on each call.
 */
public class ContentSourceFactory
{
    private ContentSourceFactory() {}

    public static ContentSource createContentSource() {
        return new Ce();
    }
}
