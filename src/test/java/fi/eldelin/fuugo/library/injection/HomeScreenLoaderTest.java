package fi.eldelin.fuugo.library.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.utils.Error;
import stubs.content.ContentServer;

/**
 * The loader the application uses fetches a homescreen over HTTP and builds its pages, or reports
 * a network error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeScreenLoaderTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private final List<Object> results = new ArrayList<Object>();

   private HomeScreenLoader.Listener listener = new HomeScreenLoader.Listener()
   {
      public void onStarted()
      {
      }

      public void onLoaded(Vector homeScreens)
      {
         results.add(homeScreens);
      }

      public void onError(Error e, HomeScreen hs)
      {
         results.add(e);
      }
   };

   private Object load(String url) throws Exception
   {
      HomeScreen homeScreen = new HomeScreen(url, "games");
      HomeScreenLoader loader = HomeScreenLoaderFactory.createHomeScreenLoader(listener);
      loader.enqueue(homeScreen);
      loader.start();
      for (int i = 0; i < 500 && results.isEmpty(); i++)
      {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(1, results.size());
      return results.get(0);
   }

   @Test
   public void loadsTheHomescreenDocumentsPages() throws Exception
   {
      File dir = folder.newFolder("games");
      Files.copy(Paths.get("src/test/resources/fi/eldelin/fuugo/library/ce/homescreen.xml"), new File(dir, "homescreen.xml").toPath());
      ContentServer server = ContentServer.start(folder.getRoot(), 0);
      try
      {
         Vector loaded = (Vector) load(server.getBaseUrl());
         Vector pages = ((HomeScreen) loaded.firstElement()).getPages();
         assertEquals(2, pages.size());
         assertEquals("Home", ((Page) pages.get(0)).getName());
         assertEquals("Live", ((Page) pages.get(1)).getName());
      }
      finally
      {
         server.stop();
      }
   }

   @Test
   public void unreachableServerGivesTheUpdateFailedError() throws Exception
   {
      ContentServer server = ContentServer.start(folder.getRoot(), 0);
      String url = server.getBaseUrl();
      server.stop();

      Error error = (Error) load(url);
      assertEquals("fi.eldelin.fuugo.homescreenloader.error.problem.update.failed", error.code);
      assertTrue(error.reason.endsWith("network.problem"));
   }
}
