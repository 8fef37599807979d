/*
 * Empty stream that the page load task adds to pad a page up to its page size; the task skips it
 * when fetching programs.
 */
package fi.eldelin.fuugo.library.ui.epg;

import fi.eldelin.ce.AvContent;
import fi.eldelin.ce.LiveStream;

final class PlaceholderLiveStream extends LiveStream {

    PlaceholderLiveStream() {
        super(-1, null, AvContent.AvType.LIVESTREAM);
    }
}
