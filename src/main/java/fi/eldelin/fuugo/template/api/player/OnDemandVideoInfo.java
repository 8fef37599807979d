package fi.eldelin.fuugo.template.api.player;

import fi.eldelin.fuugo.videofrontend.VideoInfo;

/**
 * Info of a video that is played on demand (not live).
 */
public interface OnDemandVideoInfo extends VideoInfo {
}
