package fi.eldelin.fuugo.library.ce.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CeHomeScreenBuilder given a homescreen document as PageLoader hands it over: the engine parses
 * it (isNewerVersion) and store turns its pages into the template home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CeHomeScreenBuilderTest {

    @Test
    public void whatTheAppCannotShowIsLeftOut() throws Exception {
        HomeScreen home = build("<homescreen generated=\"2\" refresh=\"60\">"
                + "<page name=\"Apps\" type=\"PAGETYPE_CATALOG\" version=\"1\">"
                + "<section id=\"odd\" name=\"Odd\" type=\"SMALL_SQUARE_L1\" content=\"HOLOGRAM\"><playlist id=\"odd\" title=\"Odd\"/></section>"
                + "<section id=\"apps\" name=\"Apps\" type=\"SMALL_SQUARE_L1\" content=\"APPLICATION\">"
                + "<application id=\"droid\" title=\"For Android\" platform=\"android\"/>"
                + "<application id=\"phone\" title=\"For iOS\" platform=\"ios\"/>"
                + "</section></page>"
                + "<page name=\"Radio\" type=\"PAGETYPE_UNDEFINED\" version=\"1\"/>"
                + "</homescreen>");

        assertEquals(60000, home.getCacheDuration());
        // A page of unknown type is dropped with an error naming it.
        assertEquals("Radio", ((Error) home.getErrors().get(0)).detail);
        assertEquals(1, home.getPages().size());
        Page apps = (Page) home.getPages().get(0);
        assertEquals(1, apps.getIndex());
        // A section of unknown content is skipped; applications not made for Android are dropped.
        assertEquals(1, apps.getSections().size());
        Section section = (Section) apps.getSections().get(0);
        assertEquals(1, section.getItemCount());
        assertEquals("For Android", title(section, 0));
    }

    private static String title(Section section, int index) {
        return ((MediaItem) section.getItems().get(index)).getTitle();
    }

    private static HomeScreen build(String document) {
        CeHomeScreenBuilder builder = new CeHomeScreenBuilder();
        HomeScreen home = new HomeScreen("http://localhost/", "home");
        assertTrue(builder.isNewerVersion(home.getDirectory(), document));
        builder.store(home);
        return home;
    }
}
