/*
 * Deferred task that plays the stored uri through NativePlayerFragment.playUri with true, the same
 * flag used for queued uris in PlaybackCompletionListener.
 */
package fi.eldelin.fuugo.library;

import android.net.Uri;

final class UriPlaybackRunnable implements Runnable {
    final NativePlayerFragment fragment;

    final Uri uri;

    UriPlaybackRunnable(NativePlayerFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        NativePlayerFragment.playUri(this.fragment, this.uri, true);
    }
}
