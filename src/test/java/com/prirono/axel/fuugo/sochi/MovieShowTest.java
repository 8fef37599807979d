package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fi.eldelin.fuugo.library.BaseApplication;

import fi.eldelin.fuugo.library.MovieHomeActivity;
import fi.eldelin.fuugo.library.PlayerActivity;
import fi.eldelin.fuugo.library.ShowHomeActivity;
import fi.eldelin.fuugo.library.ui.SmoothGallery;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;

/**
 * The movie and show screens opened from the home page: details, season tabs, episodes, watch now
 * (the movie plays through the streaming client).
 */
@RunWith(RobolectricTestRunner.class)
public class MovieShowTest
{
   private AppRun run;

   @After
   public void stop() throws Exception
   {
      if (run != null)
      {
         run.stop();
      }
   }

   private Activity open(String title) throws Exception
   {
      run = new AppRun("sochi");
      run.launch();
      run.next(20000);
      AppRun.idle(2000);
      AppRun.click(run.current, title);
      Activity screen = run.next(5000);
      AppRun.idle(2000);
      return screen;
   }

   @Test
   public void movieShowsItsDetailsAndWatchNowPlaysIt() throws Exception
   {
      Activity movie = open("The road to Sochi");
      assertEquals(MovieHomeActivity.class, movie.getClass());
      String screen = AppRun.describe(movie);
      assertTrue(screen, screen.contains("Year: 2013") && screen.contains("Length: 01:30:00")
            && screen.contains("A team's year before the games"));

      AppRun.click(movie, "Watch now");
      Activity player = run.next(5000);
      assertEquals(PlayerActivity.class, player.getClass());
      // the streaming client resolves the movie: the player plays the client's URL, which serves the stream
      String uri = null;
      for (int i = 0; i < 100 && uri == null; i++)
      {
         AppRun.idle(100);
         uri = AppRun.videoUri(player);
      }
      AppRun.idle(1000);
      assertTrue(String.valueOf(uri), uri != null && uri.matches("http://127\\.0\\.0\\.1:\\d+/.+") && !uri.startsWith(run.server.getBaseUrl()));
      assertTrue(AppRun.view(player, VideoPlayerView.class).isPlaying());
      assertEquals(new String(Files.readAllBytes(Paths.get(AppRun.CONTENT, "sochi/media/road.m3u8")), StandardCharsets.UTF_8),
            new String(new URL(uri).openStream().readAllBytes(), StandardCharsets.UTF_8));
   }

   @Test
   public void showHasATabPerSeasonWithItsEpisodes() throws Exception
   {
      Activity show = open("Ski school");
      assertEquals(ShowHomeActivity.class, show.getClass());
      String screen = AppRun.describe(show);
      assertTrue(screen, screen.contains("Season 1") && screen.contains("Season 2") && screen.contains("Episode 1: Balance"));

      AppRun.click(show, "Season 2");
      AppRun.idle(1000);
      SmoothGallery episodes = AppRun.view(show, SmoothGallery.class);
      assertEquals(2, episodes.getCount());
      // the host cannot run the gallery's fling: the second episode is selected as its scroll ends
      episodes.setSelection(1);
      AppRun.idle(500);
      screen = AppRun.describe(show);
      assertTrue(screen, screen.contains("Going downhill fast"));

      AppRun.click(show, "Watch now");
      Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
   }

   @Test
   public void aScreenRestoredBeforeTheAppIsReadyCanBeLeftAtOnce() throws Exception
   {
      run = new AppRun("sochi");
      run.provideStreamService();
      // Android recreates the screen in a new process; the app starts again behind it
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieHomeActivity.class)
            .putExtra("fi.eldelin.fuugo.library.extras.id.data.address", DataAddress.ofPage(1));
      ActivityController<MovieHomeActivity> movie = Robolectric.buildActivity(MovieHomeActivity.class, intent).setup();
      movie.pause().stop();
      movie.start().resume();
      AppRun.idle(3000);
      assertTrue(((BaseApplication) RuntimeEnvironment.getApplication()).isReady());
   }
}
