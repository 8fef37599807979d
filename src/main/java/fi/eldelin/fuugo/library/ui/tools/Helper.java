package fi.eldelin.fuugo.library.ui.tools;

import fi.eldelin.fuugo.library.injection.VideoFactory;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.PlayerUtils;

/**
 * Picks a player config from the item's media type and VideoFactory's player preference.
 */
public class Helper {

    /**
     * Only the two prirono media player configs are built once and shared. Every other branch
     * builds a new config on each call.
     */
    private static PlayerConfig vodConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.hls.vod").build();
    private static PlayerConfig liveConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.hls.live").build();

    private Helper() { }

    public static PlayerConfig configFor(MediaItem item) {

        PlayerConfig playerConfig;


        // Every media type other than LIVESTREAM gets a VOD config.
        if (item.getMediaType() != MediaItem.MediaType.LIVESTREAM) {

            PlayerUtils.PlayerPreference playerPreference;

            playerPreference = VideoFactory.getPlayerPreference(item);
            // Preferences are compared with ==, so any value other than the three listed, null
            // included, falls through to the youtube config.
            if (playerPreference == PlayerUtils.PlayerPreference.PRIRONO_FLASH) {
                // config for prirono flash + vod
                playerConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.flash.vod").build();
            } else if (playerPreference == PlayerUtils.PlayerPreference.PRIRONO_MEDIA_PLAYER) {
                // config for prirono + vod
                playerConfig = vodConfig;
            } else if (playerPreference == PlayerUtils.PlayerPreference.MEDIA_PLAYER) {
                // config for android media player + vod
                playerConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.media.player.vod").build();
            } else {
                // config for yt
                playerConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.youtube.vod").build();
            }

        } else {

            // The live branch mirrors the VOD one, with live contexts.
            PlayerUtils.PlayerPreference playerPreference = VideoFactory.getPlayerPreference(item);

            if (playerPreference == PlayerUtils.PlayerPreference.PRIRONO_FLASH) {
                // config for prirono flash + live
                playerConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.flash.live").build();
            } else if (playerPreference == PlayerUtils.PlayerPreference.PRIRONO_MEDIA_PLAYER) {
                // default config for prirono + live
                playerConfig = liveConfig;
            } else if (playerPreference == PlayerUtils.PlayerPreference.MEDIA_PLAYER) {
                // config for android media player + live
                playerConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.media.player.live").build();
            } else {
                // config for yt
                playerConfig = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.youtube.live").build();
            }
        }
        return playerConfig;
    }
}
