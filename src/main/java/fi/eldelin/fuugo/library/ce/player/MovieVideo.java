/*
 * Exposes a Movie that needs no subscription as a non-live Video. On first use, getQualityUrls
 * derives one URL from CeVideoFactory's player preference for the movie and from the device's API
 * level, and stores it. getSelectedQualityUrl chooses from that list against
 * CeVideoFactory.defaultQuality. getInfo builds a MovieInfoImpl only once.
 */
package fi.eldelin.fuugo.library.ce.player;

import android.os.Build;

import fi.eldelin.ce.AvContent.UrlType;
import fi.eldelin.ce.Movie;
import fi.eldelin.fuugo.utils.PlayerUtils;
import fi.eldelin.fuugo.videofrontend.Quality;
import fi.eldelin.fuugo.videofrontend.QualityUrl;
import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoInfo;

import java.util.Iterator;
import java.util.Vector;

final class MovieVideo implements Video {
    final Movie movie;

    /**
     * Built lazily by getQualityUrls; null before the first call, then holding a single AUTO
     * entry.
     */
    Vector urls;
    VideoInfo info;

    MovieVideo(Movie _movie) {
        super();
        movie = _movie;
        info = null;
        urls = null;
    }

    @Override
    public final String getId() {
        return movie.getStringId();
    }

    @Override
    public final Vector getQualityUrls() {
        // HLS for Prirono on API 14 and up, and FLV for Prirono below that. Any other provider
        // gets RTSP before API 14. From API 14 it gets HLS, switching to RTSP when the HLS URL is
        // empty. The list is computed once and not refreshed.
        if (urls == null) {
            urls = new Vector();
			String url = null;
			PlayerUtils.PlayerPreference preference = CeVideoFactory.preferenceFor(movie);
			if (preference == PlayerUtils.PlayerPreference.PRIRONO_MEDIA_PLAYER) {
				url = movie.getUrl(UrlType.HLS);
			} else if (preference == PlayerUtils.PlayerPreference.PRIRONO_FLASH) {
				url = movie.getUrl(UrlType.FLV);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					url = movie.getUrl(UrlType.RTSP);        // older than Android 4.0
				} else {
					url = movie.getUrl(UrlType.HLS);         // Android 4.0.0 and newer
					if (url.length() <= 0) {
						url = movie.getUrl(UrlType.RTSP);
					}
				}
			}
			urls.add(new QualityUrl(Quality.AUTO, url));
        }
        return urls;
    }

    @Override
    public final QualityUrl getSelectedQualityUrl() {
        // Looks first for an entry whose quality is defaultQuality, then falls back to the first
        // entry. For an empty list it returns an AUTO entry with an empty URL. Under the default
        // AUTO setting, the entry from getQualityUrls matches directly.
        Vector urlVec = getQualityUrls();
		QualityUrl url = null;
		for (Iterator it = urlVec.iterator(); it.hasNext();) {
            url = (QualityUrl) it.next();
			if (url.quality == CeVideoFactory.defaultQuality) {
				return url;
			}
        }
		if (urlVec.size() > 0) {
			url = (QualityUrl) urlVec.firstElement();
		} else {
			url = new QualityUrl(Quality.AUTO, "");
		}
		return url;
    }

    @Override
    public final int getObjectId() {
        return movie.getObjectId();
    }

    @Override
    public final VideoInfo getInfo() {
        if (info == null) {
            info = new MovieInfoImpl(movie);
        }
        return info;
    }

    @Override
    public final boolean isLive() {
        return false;
    }

    @Override
    public final String toString() {
        return "Video@Movie="+movie.getTitle();
    }

}
