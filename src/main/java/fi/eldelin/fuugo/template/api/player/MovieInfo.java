package fi.eldelin.fuugo.template.api.player;

/**
 * Info of a movie video.
 */
public interface MovieInfo extends OnDemandVideoInfo {
}
