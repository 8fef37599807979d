package fi.eldelin.fuugo.library.ui.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the views of one program row. All fields are package-private and stay null until package
 * code assigns them.
 */
final class ProgramViewHolder {
    View rootView;
    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    ProgressBar progressBar;

    private ProgramViewHolder() {
    }

    // Package-level entry point to the private constructor.
    ProgramViewHolder(byte unused) {
        this();
    }
}
