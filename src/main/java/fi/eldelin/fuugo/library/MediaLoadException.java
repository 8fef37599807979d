/*
 * Checked exception carrying only a message; createVideos can throw it, as the catch in
 * MediaItemLoadCallback shows.
 */
package fi.eldelin.fuugo.library;

final class MediaLoadException extends Exception {
    MediaLoadException(String message) {
        super(message);
    }
}
