/*
 * Holds the title view of a day separator row, kept as its tag.
 */
package fi.eldelin.fuugo.library.ui.adapters;

import android.widget.TextView;

final class SeparatorViewHolder
{
    TextView titleText;
}
