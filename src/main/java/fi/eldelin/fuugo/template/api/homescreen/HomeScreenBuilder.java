/*
 * Storage hooks that PageLoader uses to compare versions, detect an existing copy and store a
 * loaded home screen.
 */
package fi.eldelin.fuugo.template.api.homescreen;

public interface HomeScreenBuilder {

    void store(HomeScreen hs);

    boolean hasExistingCopy();

    boolean isNewerVersion(String directory, String version);

}
