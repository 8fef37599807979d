/*
 * Views of one program row, found once at inflation and stored as the row's tag.
 */
package fi.eldelin.fuugo.library.ui.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ProgramViewHolder
{
    View rootView;

    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    ProgressBar progressBar;
}
