/*
 * Carries player settings, a context string plus on/off flags, as a Parcelable. A Builder collects
 * the choices as booleans, and build() passes it to the package-level constructor, which stores
 * each flag as 1 or 0. The getters turn the flags back into booleans by comparing them with 1.
 * writeToParcel and the Parcel constructor move the context and the nine flags in one fixed order,
 * and PlayerConfigCreator supplies CREATOR for that path.
 */
package fi.eldelin.fuugo.library.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerConfig implements Parcelable {

	private String context = "";

	/**
	 * Flags are ints, 1 for on and 0 for off, so they go to the Parcel with writeInt; any value
	 * other than 1 read from a Parcel counts as off.
	 */
	private int controlsEnabled = 1;
	private int adsEnabled = 1;
	private int seekEnabled = 1;
	private int debugEnabled = 0;
	private int fullscreenEnabled = 1;
	private int qualityEnabled = 1;
	private int loggingEnabled = 1;
	private int muted = 0;
	private int autoplay = 0;

	/**
	 * Copies the builder's context and maps each boolean to 1 or 0, replacing every field default.
	 */
	private PlayerConfig(PlayerConfig.Builder builder) {
		context = builder.context;
		controlsEnabled = builder.controlsEnabled ? 1 : 0;
		adsEnabled = builder.adsEnabled ? 1 : 0;
		seekEnabled = builder.seekEnabled ? 1 : 0;
		fullscreenEnabled = builder.fullscreenEnabled ? 1 : 0;
		debugEnabled = builder.debugEnabled ? 1 : 0;
		qualityEnabled = builder.qualityEnabled ? 1 : 0;
		loggingEnabled = builder.loggingEnabled ? 1 : 0;
		muted = builder.muted ? 1 : 0;
		autoplay = builder.autoplay ? 1 : 0;
	}

	// Entry point for PlayerConfig.Builder, which cannot reach the private constructor
	PlayerConfig(PlayerConfig.Builder builder, byte unused) {
		this(builder);
	}

	/**
	 * Read order is context, controls, ads, seek, debug, fullscreen, quality, logging, muted,
	 * autoplay, the same order writeToParcel uses.
	 */
	public PlayerConfig(Parcel parcel) {
		context = parcel.readString();
		controlsEnabled = parcel.readInt();
		adsEnabled = parcel.readInt();
		seekEnabled = parcel.readInt();
		debugEnabled = parcel.readInt();
		fullscreenEnabled = parcel.readInt();
		qualityEnabled = parcel.readInt();
		loggingEnabled = parcel.readInt();
		muted = parcel.readInt();
		autoplay = parcel.readInt();
	}

	/**
	 * Keeps the field defaults: context "", debug, muted and autoplay off, and all other flags on,
	 * the same as a fresh Builder gives.
	 */
	public PlayerConfig() {
	}

	public final String getContext() {
		return context;
	}

	public final boolean isControlsEnabled() {
		return controlsEnabled == 1;
	}

	public final boolean isAdsEnabled() {
		return adsEnabled == 1;
	}

	public final boolean isSeekEnabled() {
		return seekEnabled == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final boolean isDebugEnabled() {
		return debugEnabled == 1;
	}

	public final boolean isFullscreenEnabled() {
		return fullscreenEnabled == 1;
	}

	public final boolean isQualityEnabled() {
		return qualityEnabled == 1;
	}

	public final boolean isLoggingEnabled() {
		return loggingEnabled == 1;
	}

	public final boolean isMuted() {
		return muted == 1;
	}

	public final boolean isAutoplay() {
		return autoplay == 1;
	}

	@Override
	public String toString() {
		// Only the text after the first "context." is printed: "app.context.main" gives
		// "PlayerConfig@context=main", and a context without that marker is printed whole. context
		// must not be null here.
		int index = context.indexOf("context.");
		return "PlayerConfig@context=" + (index < 0 ? context : context.substring(index + "context.".length()));
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(context);

		parcel.writeInt(controlsEnabled);
		parcel.writeInt(adsEnabled);
		parcel.writeInt(seekEnabled);
		parcel.writeInt(debugEnabled);
		parcel.writeInt(fullscreenEnabled);
		parcel.writeInt(qualityEnabled);
		parcel.writeInt(loggingEnabled);
		parcel.writeInt(muted);
		parcel.writeInt(autoplay);
	}

	public static final Parcelable.Creator CREATOR = new PlayerConfigCreator();

	/**
	 * Only three choices can change: controls and ads can be switched off and debug switched on.
	 * Seek, fullscreen, quality and logging stay on, and muted and autoplay stay off, in every
	 * built config.
	 */
	public static class Builder {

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

		public Builder(String context) {
			this.context = context;
		}

		public final Builder disableControls() {
			this.controlsEnabled = false;
			return this;
		}

		public final Builder disableAds() {
			this.adsEnabled = false;
			return this;
		}

		public final Builder enableDebug() {
			this.debugEnabled = true;
			return this;
		}

		public final PlayerConfig build() {
			// The byte argument only selects the package-level constructor.
			return new PlayerConfig(this, (byte) 0);
		}
	}
}
