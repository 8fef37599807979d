package fi.eldelin.fuugo.library.ui.tools;

import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;

/**
 * Receives the outcome of HomeScreenUpdater.refresh: the updated home screen or the error.
 */
public interface HomeScreenUpdater$HomeScreenUpdateListener {
    void onHomeScreenUpdated(HomeScreen homeScreen, boolean isChanged);

    void onUpdateFailed(fi.eldelin.fuugo.utils.Error error);
}
