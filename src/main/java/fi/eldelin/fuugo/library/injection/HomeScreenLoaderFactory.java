package fi.eldelin.fuugo.library.injection;

import fi.eldelin.fuugo.library.ce.homescreen.CeHomeScreenBuilder;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader.Listener;

public class HomeScreenLoaderFactory
{
    private HomeScreenLoaderFactory() {

    }

    /**
     * Sets the static loader timeout from Config before construction, so every loader built here
     * uses the configured value.
     */
    public static HomeScreenLoader createHomeScreenLoader(Listener homeScreenListener) {
        HomeScreenLoader.setTimeoutMs(Config.homeScreenTimeoutMs);
        return new HomeScreenLoader(new CeHomeScreenBuilder(), homeScreenListener);
    }
}
