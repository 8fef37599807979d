package fi.eldelin.fuugo.template.api.player;

import fi.eldelin.fuugo.videofrontend.VideoInfo;

/**
 * Info of a live video.
 */
public interface LiveInfo extends VideoInfo {
}
