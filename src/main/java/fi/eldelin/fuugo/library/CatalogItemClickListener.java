/*
 * Routes a click on a catalog list row to the matching screen. The clicked item is taken by
 * position from the activity's resultItems and checked with checkPlaybackRequest. On OK, its media
 * type picks the player (playlist, livestream, clip) or a movie or show home. Any other response
 * goes to handlePlaybackResponse with the item's section address. The listener reads the
 * activity's dataAddress, sectionTitle and currentSearch, so these must be set before a click
 * arrives.
 */
package fi.eldelin.fuugo.library;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.library.ui.tools.Helper;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

import java.util.Vector;

// listener for content item user click
final class CatalogItemClickListener implements AdapterView.OnItemClickListener
{
	// fields
	final CatalogHomeActivity activity;
	/**
	 * For playlist and livestream items this list is read at the clicked position, so it must keep
	 * the same order as the activity's resultItems.
	 */
	final Vector vector;

	
	// constructor
	CatalogItemClickListener(CatalogHomeActivity activity, Vector vector)
	{
		this.activity = activity;
		this.vector = vector;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// fetch clicked item from the prepared list		
		MediaItem item = (MediaItem) activity.resultItems.get(position);
		PlaybackRequestResponse response = activity.checkPlaybackRequest(item);
		
		if (response == PlaybackRequestResponse.OK)
		{
			DataAddress address = DataAddress.ofSectionContent(activity.dataAddress.getPage(), 
					activity.sectionTitle, item.getObjectId());
			
			MediaType mt = item.getMediaType();
	
			if (mt == MediaType.PLAYLIST)
			{				
				// For playlists the player config is built from vector at the clicked position
				// rather than from item.
				PlayerConfig config = Helper.configFor((MediaItem) vector.get(position));
				activity.openPlayer(config, address);
			}					
			else if (mt == MediaType.LIVESTREAM)
			{				
				PlayerConfig config = Helper.configFor((MediaItem) vector.get(position));
				activity.openPlayer(config, address);
			}
			else if (mt == MediaType.MOVIE)
			{				
				// Movies and shows open a home screen titled by the current search instead of
				// starting playback.
				activity.openMovieHome(address, activity.currentSearch.getTitle());
			}
			else if (mt == MediaType.SHOW)
			{				
				activity.openShowHome(address, activity.currentSearch.getTitle());
			}
			else if (mt == MediaType.CLIP)
			{				
				PlayerConfig config = Helper.configFor(item);
				
				// Clips get an address that puts the current search's object id before the item's
				// id; the other types address the item directly within the section.
				DataAddress appended = DataAddress.ofSectionContentFocus(
						activity.dataAddress.getPage(), 
						activity.sectionTitle,
						activity.currentSearch.getObjectId(),
						item.getObjectId());
				
				activity.openPlayer(config, appended);
			}
			else
			{
				String msg = "onItemClick() - WARNING - unsupported result type: " + mt;
			}			
		}
		else		
		{
			DataAddress address = DataAddress.ofSectionContent(activity.dataAddress.getPage(), 
					activity.sectionTitle, item.getObjectId());
			
			// respond to the playback request
			activity.handlePlaybackResponse(response, address);				
		}		
	}
}
