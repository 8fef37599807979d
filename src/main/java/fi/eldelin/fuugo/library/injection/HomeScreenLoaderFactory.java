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
     * Sets the loader timeout from Config on each loader built here, so every one uses the
     * configured value.
     */
    public static HomeScreenLoader createHomeScreenLoader(Listener homeScreenListener) {
        HomeScreenLoader loader = new HomeScreenLoader(new CeHomeScreenBuilder(), homeScreenListener);
        loader.setTimeoutMs(Config.homeScreenTimeoutMs);
        return loader;
    }
}
