/*
 * Sets the native player fragment's status text to the initializing string formatted with the
 * stored value. A line break and the please-wait string follow it.
 */
package fi.eldelin.fuugo.library;

final class LoadingProgressRunnable implements Runnable {

    final NativePlayerFragment fragment;
    final int value;

    LoadingProgressRunnable(NativePlayerFragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void run() {
        final StringBuffer buffer =
                new StringBuffer().append(
                        String.format(fragment.getResources().getString(R.string.initializing), this.value))
                        .append("\n").append(fragment.getResources().getString(R.string.please_wait));
        // This updates a view, so the runnable has to run on the UI thread.
        fragment.statusView.setText(buffer.toString());
    }
}
