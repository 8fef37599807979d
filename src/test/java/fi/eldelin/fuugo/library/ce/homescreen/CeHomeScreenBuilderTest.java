package fi.eldelin.fuugo.library.ce.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.LiveSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.Error;

import java.io.InputStream;
import java.util.Vector;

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
    public void buildsTheDocumentsPagesSectionsAndItems() throws Exception {
        HomeScreen home = build(read("/fi/eldelin/fuugo/library/ce/homescreen.xml"));

        assertFalse(home.hasErrors());
        assertEquals(300000, home.getCacheDuration());
        Vector pages = home.getPages();
        assertEquals(2, pages.size());

        Page start = (Page) pages.get(0);
        assertEquals("Home", start.getName());
        assertEquals(0, start.getIndex());
        Section latest = (Section) start.getSections().get(0);
        assertEquals("latest", latest.getId());
        assertEquals("Latest", latest.getName());
        assertEquals("News", title(latest, 0));
        assertEquals("Skiing", title((Section) start.getSections().get(1), 0));

        Page live = (Page) pages.get(1);
        assertEquals("Live", live.getName());
        assertEquals(2, live.getIndex());
        Section channels = (Section) live.getSections().get(0);
        assertTrue(channels instanceof LiveSection);
        assertEquals("Channel One", title(channels, 0));
    }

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
        return ((MediaItem) section.getItems().get(index)).getTitle2();
    }

    private static HomeScreen build(String document) {
        CeHomeScreenBuilder builder = new CeHomeScreenBuilder();
        HomeScreen home = new HomeScreen("http://localhost/", "home");
        assertTrue(builder.isNewerVersion(home.getDirectory(), document));
        builder.store(home);
        return home;
    }

    /** The document's lines joined without newlines, as HttpQuery reads a response. */
    private static String read(String resource) throws Exception {
        InputStream in = CeHomeScreenBuilderTest.class.getResourceAsStream(resource);
        try {
            return new String(in.readAllBytes(), "UTF-8").replace("\n", "");
        } finally {
            in.close();
        }
    }
}
