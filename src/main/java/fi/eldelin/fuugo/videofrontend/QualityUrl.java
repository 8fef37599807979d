/*
 * Binds a stream URL to a Quality, with an optional PlayerParam attached later; equality and
 * hashing use only quality and url, so the PlayerParam never affects them.
 */
package fi.eldelin.fuugo.videofrontend;

public class QualityUrl {
	public final Quality quality;
	public final String url;
	private PlayerParam playerParam;

	public QualityUrl(Quality quality, String url) {
		this.quality = quality;
		this.url = url;
	}

	public final void setPlayerParam(PlayerParam param) {
		playerParam = param;
	}

	public final boolean hasPlayerParam() {
		return playerParam != null;
	}

	public final PlayerParam getPlayerParam() {
		return playerParam;
	}
	/**
	 * Compares url with compareTo, so a null url on either side throws NullPointerException;
	 * (HIGH, "a") equals another (HIGH, "a") whatever PlayerParam each holds.
	 */
	public boolean equals(Object obj){
		boolean eq=true;
		if (obj==this){
			eq= true;
		}else{
			if (!(obj instanceof QualityUrl)){
				eq= false;
			}else{
				QualityUrl that=(QualityUrl)obj;
				if (this.quality!=that.quality){
					eq= false;
				}else{
					eq= this.url.compareTo(that.url)==0;
				}
			}
		}
		return eq;
	}
	
	public int hashCode(){
		// Gives 31 * (527 + quality hash) + url hash, consistent with equals; a null quality or
		// url throws NullPointerException.
		int h=527+this.quality.hashCode();
		h=31*h+this.url.hashCode();
		return h;
	}

	public String toString(){
		StringBuilder buf=new StringBuilder("QualityUrl@");
		buf.append("quality=").append(quality);
		buf.append(", url=").append(url);
		return buf.toString();
	}
}
