package fi.eldelin.fuugo.library.ce.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import fi.eldelin.fuugo.library.ce.homescreen.CeHomeScreenBuilder;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Items of the home screen loaded as the screens load them: through CeMediaItemLoader, with the
 * engine answering on its own thread and the loader telling its listeners on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CeMediaItemLoaderTest {

    @Test
    public void aPlaylistLoadGivesTheDocumentsClips() throws Exception {
        MediaItem news = itemOf(homeSection(0));

        assertEquals(Arrays.asList("Opening ceremony", "Slalom final", "Ski jump"), load(news));
    }

    @Test
    public void aSearchGivesTheClipsMatchingItsQuery() throws Exception {
        MediaItem skiing = itemOf(homeSection(1));

        // "ski" is in the title of one clip and the description of another, not in the third.
        assertEquals(Arrays.asList("Slalom final", "Ski jump"), load(skiing));
    }

    /** Loads the item and returns the titles of the items it then holds. */
    private static List<String> load(MediaItem item) throws InterruptedException {
        final List<MediaItem> told = new ArrayList<MediaItem>();
        CeMediaItemLoader loader = new CeMediaItemLoader();
        loader.addListener(new MediaItemLoadListener() {
            @Override
            public void onItemLoaded(MediaItemLoadListener source, MediaItem loaded, boolean flag) {
                told.add(loaded);
            }
        });
        loader.load(item);
        for (int i = 0; i < 500 && told.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, told.size());
        assertSame(item, told.get(0));
        List<String> titles = new ArrayList<String>();
        for (Object child : ((MediaContainer) item).getItems()) {
            titles.add(((MediaItem) child).getTitle2());
        }
        return titles;
    }

    private static MediaItem itemOf(Section section) {
        return (MediaItem) section.getItems().get(0);
    }

    /** A section of the first page, built from the test document as PageLoader hands it over. */
    private static Section homeSection(int index) throws Exception {
        InputStream in = CeMediaItemLoaderTest.class.getResourceAsStream("/fi/eldelin/fuugo/library/ce/homescreen.xml");
        String document = new String(in.readAllBytes(), "UTF-8").replace("\n", "");
        in.close();
        CeHomeScreenBuilder builder = new CeHomeScreenBuilder();
        HomeScreen home = new HomeScreen("http://localhost/", "home");
        assertTrue(builder.isNewerVersion(home.getDirectory(), document));
        builder.store(home);
        return (Section) ((Page) home.getPages().get(0)).getSections().get(index);
    }
}
