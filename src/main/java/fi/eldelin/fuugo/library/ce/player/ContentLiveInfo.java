/*
 * Presents any Content as LiveInfo for the player, forwarding title and description reads to the
 * wrapped content on each call; both live Video classes here use it.
 */
package fi.eldelin.fuugo.library.ce.player;

import fi.eldelin.ce.Content;
import fi.eldelin.fuugo.template.api.player.LiveInfo;

final class ContentLiveInfo implements LiveInfo {
    final Content content;

    ContentLiveInfo(Content _content) {
        super();
        content = _content;
    }

    @Override
    public final String getTitle() {
        return content.getTitle();
    }

    @Override
    public final String getThumbnailUrl() {
        return content.getDescription();
    }

    @Override
    public final String toString() {
        return "LiveInfo@"+content.getTitle();
    }
}
