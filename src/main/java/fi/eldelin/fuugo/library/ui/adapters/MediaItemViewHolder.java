/*
 * Views of one MediaItemAdapter row, kept as its tag. The optional text and mask fields stay null
 * when the layout lacks them.
 */
package fi.eldelin.fuugo.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MediaItemViewHolder
{
    View view;

    TextView primaryText;
    TextView secondaryText;
    TextView tertiaryText;
    ImageView imageView;
    ImageView maskView;
}
