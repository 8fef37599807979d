/*
 * Configures the application at startup: after the base class initializes, it sets production and
 * development homescreen sources, switches to production mode, turns four static Config flags off,
 * registers one video front end and enables font caching.
 */
package com.prirono.axel.fuugo.sochi;

import fi.eldelin.fuugo.library.BaseApplication;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.octo.frontend.OctoFrontEnd;
import fi.eldelin.fuugo.utils.FontLoader;

public class ParalympicsApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		setProductionHomescreen("http://media.example/v3/", "sochi");
		setDevelopmentHomescreen("http://media.example/v3/", "");
		enableProductionMode();

		Config.showNetworkStats = false;
		Config.m_isApplicationBackgroundable = false;
		Config.m_isFullscreenPlayerAlsoMaximized = false;
		Config.isLockedInLandscape = false;

		addVideoFrontEnd( new OctoFrontEnd());

		FontLoader.enableFontCache();
	}
}
