/*
 * Wraps a Movie as MovieInfo, forwarding title and description reads to the movie each time they
 * are asked for rather than keeping copies.
 */
package fi.eldelin.fuugo.library.ce.player;

import fi.eldelin.ce.Movie;
import fi.eldelin.fuugo.template.api.player.MovieInfo;

final class MovieInfoImpl implements MovieInfo {
    final Movie movie;

    MovieInfoImpl(Movie _movie) {
        movie = _movie;
    }

    @Override
    public final String getTitle() {
        return movie.getTitle();
    }

    @Override
    public final String getThumbnailUrl() {
        return movie.getDescription();
    }

    @Override
    public final String toString() {
        return "MovieInfo@"+movie.getTitle();
    }
}
