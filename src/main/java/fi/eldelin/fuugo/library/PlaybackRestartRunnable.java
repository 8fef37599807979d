/*
 * Restarts playback by requesting the last selected video again, then tells the fragment the
 * restart has finished.
 */
package fi.eldelin.fuugo.library;

final class PlaybackRestartRunnable implements Runnable {
    final NativePlayerFragment fragment;

    PlaybackRestartRunnable(NativePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.requestPlayback(fragment.lastSelectedVideo);
        fragment.finishRestart();
    }

}
