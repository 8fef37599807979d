package fi.eldelin.fuugo.template.api.player;

/**
 * Info of a clip video.
 */
public interface ClipInfo extends OnDemandVideoInfo {
}
