package fi.eldelin.fuugo.library.ui.player;

import fi.eldelin.fuugo.library.utils.PlayerConfig;

/**
 * Container class for information that is used to tell player what to show.
 *
 */
public class VariantConfig {
	private PlayerConfig config;
	private boolean dvrEnabled;
	private boolean enabled;

	/**
	 * New instances are enabled with DVR off. The config stays null until setConfig is called.
	 */
	public VariantConfig() {
		dvrEnabled = false;
		enabled = true;
	}

	/**
	 * @return the PlayerConfig
	 */
	public final PlayerConfig getConfig() {
		return config;
	}

	public final void setConfig(PlayerConfig config) {
		this.config = config;
	}

	/**
	 * @return true if DVR mode has been enabled, false otherwise
	 */
	public final boolean isDvrEnabled() {
		return dvrEnabled;
	}

	public final void setDvrEnabled(boolean dvrEnabled) {
		this.dvrEnabled = dvrEnabled;
	}

	/**
	 * Nothing enables the instance again; isEnabled stays false from here on.
	 */
	public final void disable() {
		enabled = false;
	}

	/**
	 * @return false once disable() has been called
	 */
	public final boolean isEnabled() {
		return enabled;
	}
}
