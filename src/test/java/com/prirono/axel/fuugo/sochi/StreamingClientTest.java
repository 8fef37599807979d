package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.prirono.android.service.AssetInstaller;

import fi.eldelin.fuugo.library.HomeActivity;

/**
 * The streaming client from the app's start: an external client named in setup.xml, and a stream
 * the client cannot play.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingClientTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private AppRun run;
   private Process client;

   @After
   public void stop() throws Exception
   {
      if (run != null)
      {
         run.stop();
      }
      if (client != null)
      {
         client.destroy();
      }
   }

   @Test
   public void setupXmlPointsTheAppAtAClientStartedByHand() throws Exception
   {
      run = new AppRun("sochi");
      Application app = RuntimeEnvironment.getApplication();
      // an earlier start installed the client's files; its launcher is started by hand on a free port
      AssetInstaller.install(app);
      File dir = new File(app.getFilesDir(), "prirono");
      File log = folder.newFile();
      client = new ProcessBuilder(new File(dir, "StreamerClient").getPath(), "-osaport:0").redirectError(log).start();
      String port = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine().replace("osaport=", "");
      Files.write(new File(dir, "setup.xml").toPath(), ("<config ExternalOSA=\"127.0.0.1:" + port + "\"/>").getBytes(StandardCharsets.UTF_8));

      run.launch();
      Activity first = run.next(20000);
      assertEquals(HomeActivity.class, first == null ? null : first.getClass());
      assertNull("the app started the service", shadowOf(app).getNextStartedService());
      String said = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
      assertTrue(said, said.contains("<< <prirono-connect"));
   }

   @Test
   public void aStreamTheClientCannotFetchShowsItsProblemInThePlayer() throws Exception
   {
      File root = folder.newFolder();
      new File(root, "gone").mkdir();
      Files.write(new File(root, "gone/homescreen.xml").toPath(), ("<homescreen generated=\"2014-03-07T10:00:00+01:00\" refresh=\"300\">"
            + "<page name=\"Channels\" type=\"PAGETYPE_LIVE\" version=\"1\">"
            + "<section id=\"channels\" name=\"Channels\" type=\"LIVE\" content=\"LIVESTREAM\" maxrows=\"1\">"
            + "<livestream id=\"gone\" title=\"Gone channel\" content_provider=\"prirono\" url_hls=\"gone/missing.m3u8\"/>"
            + "</section></page></homescreen>").getBytes(StandardCharsets.UTF_8));
      run = new AppRun(root, "gone");
      run.launch();
      Activity live = run.next(20000);
      AppRun.idle(3000);
      String screen = AppRun.describe(live);
      // the client's close of the pull session carries the content server's 404
      assertTrue(screen, screen.contains("The stream is not available right now. (404)"));
   }

   @Test
   public void aChannelPlaysThroughTheClientWhileNoNetworkIsActive() throws Exception
   {
      File root = folder.newFolder();
      new File(root, "local").mkdir();
      Files.write(new File(root, "local/homescreen.xml").toPath(), ("<homescreen generated=\"2014-03-07T10:00:00+01:00\" refresh=\"300\">"
            + "<page name=\"Channels\" type=\"PAGETYPE_LIVE\" version=\"1\">"
            + "<section id=\"channels\" name=\"Channels\" type=\"LIVE\" content=\"LIVESTREAM\" maxrows=\"1\">"
            + "<livestream id=\"one\" title=\"Channel One\" content_provider=\"prirono\" url_hls=\"local/one.m3u8\"/>"
            + "</section></page></homescreen>").getBytes(StandardCharsets.UTF_8));
      Files.copy(new File(AppRun.CONTENT, "sochi/live/one.m3u8").toPath(), new File(root, "local/one.m3u8").toPath());
      run = new AppRun(root, "local");
      // the client's service starts with no active network: the status it reports is unknown
      ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
      shadowOf(connectivity).setActiveNetworkInfo(null);
      run.launch();
      Activity live = run.next(20000);
      String uri = null;
      for (int i = 0; i < 100 && uri == null; i++)
      {
         AppRun.idle(100);
         uri = AppRun.videoUri(live);
      }
      assertTrue(String.valueOf(uri), uri != null && uri.matches("http://127\\.0\\.0\\.1:\\d+/.+") && !uri.startsWith(run.server.getBaseUrl()));
   }
}
