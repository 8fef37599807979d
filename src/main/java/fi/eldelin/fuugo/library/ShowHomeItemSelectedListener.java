/*
 * Shows the title and first attribute of the gallery's selected media item in the show home
 * screen's episode title and description views.
 */
package fi.eldelin.fuugo.library;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.library.ui.SmoothGallery;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class ShowHomeItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ShowHomeActivity activity;


	ShowHomeItemSelectedListener(final ShowHomeActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// The item is read from the gallery's selection, not from position, and the cast needs the
		// parent to be a SmoothGallery holding MediaItem objects.
		final MediaItem selectedItem = (MediaItem) ((SmoothGallery) parent).getSelectedItem();

		activity.episodeTitleView.setText(selectedItem.getTitle());
		activity.episodeDescriptionView.setText(selectedItem.getAttribute(0));
	}


	@Override
	public void onNothingSelected(AdapterView parent)
	{
		// do nothing
	}
}
