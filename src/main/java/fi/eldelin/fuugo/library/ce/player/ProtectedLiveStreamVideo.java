/*
 * Exposes a LiveStream that requires a subscription as a live ProtectedVideo bound to the
 * SubscriptionKey that videoFor supplies. URLs are resolved once from CeVideoFactory's player
 * preference and the API level, then selected against CeVideoFactory.defaultQuality. Metadata
 * comes from a lazily created ContentLiveInfo. The token and signature are the key's plan name and
 * plan id for the stream.
 */
package fi.eldelin.fuugo.library.ce.player;

import android.os.Build;

import fi.eldelin.ce.AvContent.UrlType;
import fi.eldelin.ce.LiveStream;
import fi.eldelin.fuugo.utils.PlayerUtils;
import fi.eldelin.fuugo.utils.login.SubscriptionKey;
import fi.eldelin.fuugo.videofrontend.ProtectedVideo;
import fi.eldelin.fuugo.videofrontend.Quality;
import fi.eldelin.fuugo.videofrontend.QualityUrl;
import fi.eldelin.fuugo.videofrontend.VideoInfo;

import java.util.Iterator;
import java.util.Vector;

final class ProtectedLiveStreamVideo implements ProtectedVideo {
    final LiveStream stream;
    /**
     * Queried for the plan name and plan id on each token or signature request.
     */
    final SubscriptionKey key;

    /**
     * Lazily created; null before the first getQualityUrls call and one AUTO entry after it.
     */
    Vector urls;
    VideoInfo info;

    ProtectedLiveStreamVideo(LiveStream _stream, SubscriptionKey _key) {
        super();
        stream = _stream;
        key = _key;
        info = null;
        urls = null;
    }

    @Override
    public final String getId() {
        return stream.getStringId();
    }

    @Override
    public final Vector getQualityUrls() {
        // For Prirono streams: HLS on API 14 and up, FLV below it. For other providers: RTSP below
        // API 14, otherwise HLS, falling back to RTSP when the HLS URL is empty. For example, a
        // Prirono stream on API 10 gets its FLV URL.
        if (urls == null) {
            urls = new Vector();
			String url = null;
			PlayerUtils.PlayerPreference preference = CeVideoFactory.preferenceFor(stream);
			if (preference == PlayerUtils.PlayerPreference.PRIRONO_MEDIA_PLAYER) {
				url = stream.getUrl(UrlType.HLS);
			} else if (preference == PlayerUtils.PlayerPreference.PRIRONO_FLASH) {
				url = stream.getUrl(UrlType.FLV);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					url = stream.getUrl(UrlType.RTSP);      // older than Android 4.0
				} else {
					url = stream.getUrl(UrlType.HLS);       // Android 4.0.0 and newer
					if (url.length() <= 0) {
						url = stream.getUrl(UrlType.RTSP);
					}
				}
			}
			urls.add(new QualityUrl(Quality.AUTO, url));
        }
        return urls;
    }

    @Override
    public final QualityUrl getSelectedQualityUrl() {
		// Returns the entry matching defaultQuality, then the first entry, and lastly an AUTO
		// entry with an empty URL if there are none. Under the default AUTO, the stored entry is
		// the match.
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
        return stream.getObjectId();
    }

    @Override
    public final VideoInfo getInfo() {
        if (info == null) {
            info = new ContentLiveInfo(stream);
        }
        return info;
    }

    @Override
    public final boolean isLive() {
        return true;
    }

    @Override
    public final String getStreamToken() {
        // Returns the key's plan name for this stream as the stream token.
        return key.getPlanName(stream);
    }

    @Override
    public final String getStreamSignature() {
        // Returns the key's plan id for this stream as the stream signature.
        return key.getPlanId(stream);
    }

    @Override
    public final String toString() {
        return "ProtectedVideo@LiveStream="+stream.getTitle();
    }

}
