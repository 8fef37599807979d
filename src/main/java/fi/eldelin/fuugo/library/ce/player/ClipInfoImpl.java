/*
 * Adapts a content-engine Clip to the player's ClipInfo interface, reading its title and
 * description from the wrapped clip on each call instead of storing them.
 */
package fi.eldelin.fuugo.library.ce.player;

import fi.eldelin.ce.Clip;
import fi.eldelin.fuugo.template.api.player.ClipInfo;

final class ClipInfoImpl implements ClipInfo {
    final Clip clip;

    ClipInfoImpl(Clip _clip) {
        clip = _clip;
    }

    @Override
    public final String getTitle() {
        return clip.getTitle();
    }

    @Override
    public final String getThumbnailUrl() {
        return clip.getDescription();
    }

    @Override
    public final String toString() {
        return "ClipInfo@"+clip.getTitle()+", duration="+clip.getDuration();
    }
}
