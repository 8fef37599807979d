/*
 * Plain holder for the views of one item cell and the media item currently shown in it.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class ItemViewHolder
{
	View      itemView;
	TextView  primaryText;
	TextView  secondaryText;
	TextView  tertiaryText;
	ImageView thumbnail;
	ImageView badge;
	MediaItem item;
}
