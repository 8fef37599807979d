package fi.eldelin.fuugo.library.utils;

/**
 * Defaults match PlayerConfig's int defaults. Seek, fullscreen, quality, logging, mute and
 * autoplay have no setters here, so they always keep these values.
 */
public class PlayerConfig$Builder {

	final String context;
	boolean controlsEnabled = true;
	boolean adsEnabled  = true;
	boolean seekEnabled = true;
	boolean debugEnabled = false;
	boolean fullscreenEnabled = true;
	boolean qualityEnabled = true;
	boolean loggingEnabled = true;
	boolean muted = false;
	boolean autoplay = false;

	public PlayerConfig$Builder(String context) {
		this.context = context;
	}

	public final PlayerConfig$Builder disableControls() {
		this.controlsEnabled = false;
		return this;
	}

	public final PlayerConfig$Builder disableAds() {
		this.adsEnabled = false;
		return this;
	}

	public final PlayerConfig$Builder enableDebug() {
		this.debugEnabled = true;
		return this;
	}

	/**
	 * Goes through the package-private constructor, because the one-argument PlayerConfig
	 * constructor is private.
	 */
	public final PlayerConfig build() {
		return new PlayerConfig(this, (byte) 0);
	}
}
