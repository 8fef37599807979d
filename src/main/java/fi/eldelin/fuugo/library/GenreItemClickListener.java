/*
 * Handles a tap in the genre search results list. It checks with the activity whether the tapped
 * item may be played, then opens the screen its media type calls for, addressed by the current
 * page, the current section and the item's object id. When the check does not return OK, the same
 * address goes to the activity's response handler instead.
 */
package fi.eldelin.fuugo.library;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.library.ui.tools.Helper;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

final class GenreItemClickListener implements AdapterView.OnItemClickListener {
	final GenreSearchActivity activity;
	final Vector items;

	GenreItemClickListener(GenreSearchActivity activity, Vector items) {
		this.activity=activity;
		this.items=items;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int index,
			long id) {
		// The tapped position indexes the activity's results vector; the playlist and livestream
		// branches below read the same position from the items vector given at construction.
		MediaItem result=(MediaItem)activity.results.get(index);

		PlaybackRequestResponse response=activity.checkPlaybackRequest(result);

		if (response==PlaybackRequestResponse.OK) {
			int page=activity.dataAddress.getPage();
			String genreIndex=activity.dataAddress.getSection();

			DataAddress dataAddress = DataAddress.ofSectionContent(page, genreIndex, result.getObjectId());

			MediaItem.MediaType type=result.getMediaType();
			
			// Playlists and livestreams open the player directly, movies and shows open their home
			// screens titled with the current search, and a clip opens the player with a focus
			// address; any other media type does nothing.
			if (type==MediaItem.MediaType.PLAYLIST) {
				PlayerConfig playerParams=Helper.configFor((MediaItem)items.get(index));
				activity.openPlayer(playerParams, dataAddress);
			} else if (type==MediaItem.MediaType.LIVESTREAM) {
				PlayerConfig playerParams=Helper.configFor((MediaItem)items.get(index));
				activity.openPlayer(playerParams, dataAddress);
			} else if (type==MediaItem.MediaType.MOVIE) {
				activity.openMovieHome(dataAddress, activity.currentSearch.getTitle());
			} else if (type==MediaItem.MediaType.SHOW) {
				activity.openShowHome(dataAddress, activity.currentSearch.getTitle());
			} else if (type==MediaItem.MediaType.CLIP) {
				PlayerConfig playerParams=Helper.configFor(result);
				// For a clip, the address names the current search's object id as the content and
				// the clip's own id as the focus within it.
				DataAddress dataAddress2=DataAddress.ofSectionContentFocus(activity.dataAddress.getPage(), activity.dataAddress.getSection(), activity.currentSearch.getObjectId(), result.getObjectId());
				activity.openPlayer(playerParams, dataAddress2);
			} else {
			}

	
		} else {
			int page=activity.dataAddress.getPage();
			String genreIndex=activity.dataAddress.getSection();
			DataAddress focusAddress=DataAddress.ofSectionContent(page, genreIndex, result.getObjectId());
			activity.handlePlaybackResponse(response, focusAddress);
		}
	}
}
