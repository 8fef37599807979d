/*
 * Turns content-engine objects and media items into Video objects for the player, and picks the
 * player kind that suits a piece of content. videosFor walks media items and expands playlists
 * into their clips. It hands each Content to videoFor, which reuses a Video from the caller's
 * cache set when the object ids match. Otherwise videoFor builds a protected or a plain Video,
 * depending on whether the content requires a subscription. The Video classes call back into
 * preferenceFor when they resolve URLs, and read defaultQuality when they pick one.
 */
package fi.eldelin.fuugo.library.ce.player;

import android.os.Build;

import fi.eldelin.ce.Clip;
import fi.eldelin.ce.Content;
import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.Movie;
import fi.eldelin.ce.Playlist;
import fi.eldelin.ce.Show;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.ce.VectorClip;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.PlayerUtils;
import fi.eldelin.fuugo.utils.login.SubscriptionKey;
import fi.eldelin.fuugo.videofrontend.Quality;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Factory for creating Videos from ContentEngine objects.
 */
public class CeVideoFactory {

    /**
     * The quality that the Video classes in this package look for first in getSelectedQualityUrl.
     * It is package-visible and not final, so changing it affects every Video built here.
     */
    static Quality defaultQuality = Quality.AUTO;

	/**
	 * Private constructor, because the class has only static members.
	 */
	private CeVideoFactory() {
	}
	
    /**
     * Player for content marked Prirono: Flash below API 14 (Android 4.0), media player from API
     * 14 on.
     */
    private static PlayerUtils.PlayerPreference defaultPreference(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// older than Android 4.0
			return PlayerUtils.PlayerPreference.PRIRONO_FLASH;
		} else {
			// Android 4.0.0 and newer
			return PlayerUtils.PlayerPreference.PRIRONO_MEDIA_PLAYER;
		}
    }
	
	/**
	 * Decides the player from a provider string: for Content it reads the content-provider
	 * property, and for MediaItem it reads attribute 5. YouTube is checked first, then Prirono,
	 * whose answer depends on the device through defaultPreference. Any other provider gives
	 * MEDIA_PLAYER. Objects of any other type, and null, fail both instanceof tests and stay
	 * NOT_PLAYABLE.
	 */
	public static PlayerUtils.PlayerPreference preferenceFor(Object sourceObject) {
		PlayerUtils.PlayerPreference preference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;
		if (sourceObject instanceof Content) {
			Content content = (Content) sourceObject;
			if (hasProperty(content, SwigContentEngineConstants.propertyContentProvider, SwigContentEngineConstants.contentProviderYoutube)) {
				preference = PlayerUtils.PlayerPreference.YOUTUBE;
			} else if (hasProperty(content, SwigContentEngineConstants.propertyContentProvider, SwigContentEngineConstants.contentProviderPrirono)) {
				preference = defaultPreference();
			} else {
				preference = PlayerUtils.PlayerPreference.MEDIA_PLAYER;
			}
		} else if (sourceObject instanceof MediaItem) {
			MediaItem mediaItem = (MediaItem) sourceObject;
			if (hasAttribute(mediaItem, SwigContentEngineConstants.contentProviderYoutube)) {
				preference = PlayerUtils.PlayerPreference.YOUTUBE;
			} else if (hasAttribute(mediaItem, SwigContentEngineConstants.contentProviderPrirono)) {
				preference = defaultPreference();
			} else {
				preference = PlayerUtils.PlayerPreference.MEDIA_PLAYER;
			}
		}
		return preference;
	}

	/**
	 * Expands a Playlist into one Video per clip, in clip order, fetching clips 0 through
	 * getSize() with getClips2. Each clip goes through videoFor, so Videos already in the cache
	 * are reused. Any Content that is not a Playlist is rejected with IllegalArgumentException.
	 */
	private static Vector playlistVideos(Content sourceObject, Set cache, SubscriptionKey key) {
		if (! (sourceObject instanceof Playlist)) {
			throw new IllegalArgumentException("Unsupported Content: " + sourceObject);
		}
		Playlist playlist = (Playlist) sourceObject;
		Vector videos = new Vector();
		if (playlist != null) {
			VectorClip clips = playlist.getClips2(0, playlist.getSize());
			for (int i = 0; i < clips.size(); i++) {
				videos.add(videoFor(clips.get(i), cache, key));
			}
		}
		return videos;
	}

	/**
	 * Builds one flat Vector of Videos in media-item order, using each item's extra object as the
	 * source. Playlist or Show extras add several Videos, and any other extra is cast to Content
	 * and adds one. An extra that is not a Content throws ClassCastException.
	 */
	public static Vector videosFor(Vector mediaItems, Set cache, SubscriptionKey key) {
        Vector newVideoData = new Vector();
		Iterator thumbIt = mediaItems.iterator();
		while (thumbIt.hasNext()) {
			MediaItem item = (MediaItem) thumbIt.next();
			Object sourceObject = item.getExtra();
			if (sourceObject instanceof Playlist || sourceObject instanceof Show) {
				newVideoData.addAll(playlistVideos((Content) sourceObject, cache, key));
			} else {
				newVideoData.add(videoFor((Content) sourceObject, cache, key));
			}
		}
		return newVideoData;
	}

	/**
	 * True only when the stored value equals value exactly, so case and whitespace must match.
	 */
	private static boolean hasProperty(Content content, String key, String value){
		String propValue = content.propertyGet(key, "");
		return propValue.equals(value);
	}

	private static boolean hasAttribute(MediaItem mediaItem, String value){
		// attribute 5 holds the player type
		String attributeValue = mediaItem.getAttribute(5);
		return attributeValue.equals(value);
	}

	/**
	 * Scans cache linearly and returns the first Video with the same object id; a Video created
	 * here is not added to cache. Content that requires a subscription becomes a Protected Video
	 * carrying key. A LiveStream, Clip or Movie without that requirement becomes the plain
	 * matching Video, and any other type throws IllegalArgumentException. Example: a Movie
	 * requiring a subscription yields ProtectedMovieVideo; otherwise it yields MovieVideo.
	 */
	private static Video videoFor(Content content, Set cache, SubscriptionKey key) {

		// Check cache for *existing* Video

		final int objectId = content.getObjectId();
		for (Iterator iterator = cache.iterator(); iterator.hasNext();) {
			final Video video = (Video) iterator.next();
			// getObjectId of every Video class here returns the content's object id, so this is a
			// match on object id.
			if (video.getObjectId() == objectId) {
				return video;
			}
		}

		// No existing Video found, create new one
		Video video;
		if (content.requiresSubscription()) {
			if (content instanceof LiveStream) {
				video = new ProtectedLiveStreamVideo((LiveStream) content, key);
			} else if (content instanceof Clip) {
				video = new ProtectedClipVideo((Clip) content, key);
			} else if (content instanceof Movie) {
				video = new ProtectedMovieVideo((Movie) content, key);
			} else {
				throw new IllegalArgumentException("Unsupported Content: " + content);
			}
		} else {
			if (content instanceof Clip) {
				video = new ClipVideo((Clip) content);
			} else if (content instanceof Movie) {
				video = new MovieVideo((Movie) content);
			} else if (content instanceof LiveStream) {
				video = new LiveStreamVideo((LiveStream) content);
			} else {
				throw new IllegalArgumentException("Unsupported Content: " + content);
			}
		}
		return video;
	}
}
