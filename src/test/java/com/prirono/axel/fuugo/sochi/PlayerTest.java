package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import fi.eldelin.fuugo.library.PlayerActivity;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.curtain.MiniEpgView;
import fi.eldelin.fuugo.library.ui.curtain.TwitterView;
import fi.eldelin.fuugo.library.ui.curtain.WebCurtainView;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;

/**
 * The player screen with the players that run without the streaming client, and its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private final TimeZone zone = TimeZone.getDefault();

   private AppRun run;

   @After
   public void stop() throws Exception
   {
      TimeZone.setDefault(zone);
      if (run != null)
      {
         run.stop();
      }
   }

   private Activity play(String title) throws Exception
   {
      run = new AppRun("catalog");
      run.launch();
      run.next(20000);
      AppRun.idle(2000);
      AppRun.click(run.current, title);
      Activity player = run.next(5000);
      AppRun.idle(2000);
      return player;
   }

   /**
    * A finger's single tap on the view.
    */
   static void tap(View view) throws Exception
   {
      long now = SystemClock.uptimeMillis();
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
      AppRun.idle(1000);
   }

   @Test
   public void nativePlayerAndItsControls() throws Exception
   {
      Activity player = play("Slalom final");
      assertEquals(PlayerActivity.class, player.getClass());
      VideoPlayerView video = AppRun.view(player, VideoPlayerView.class);
      assertTrue(video.isPlaying());
      assertTrue(LiveHomeTest.playing(player), LiveHomeTest.playing(player).endsWith("/sochi/media/slalom.m3u8"));

      tap(video);
      String controls = AppRun.describe(player);
      assertTrue(controls, controls.contains("Downhill run") && controls.contains("Info") && controls.contains("Twitter")
            && controls.contains("Results table"));

      View playPause = player.findViewById(R.id.player_control_toggle_play_pause_button);
      playPause.performClick();
      assertFalse(video.isPlaying());
      playPause.performClick();
      assertTrue(video.isPlaying());

      AppRun.click(player, "Downhill run");
      AppRun.idle(1500);
      assertTrue(LiveHomeTest.playing(player), LiveHomeTest.playing(player).endsWith("/sochi/media/opening.m3u8"));
      video = AppRun.view(player, VideoPlayerView.class);
      assertTrue(video.isPlaying());

      // a drag of the seek bar's thumb to its middle
      SeekBar seekBar = (SeekBar) player.findViewById(R.id.player_control_seek_bar);
      SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
      drag.onStartTrackingTouch(seekBar);
      seekBar.setProgress(seekBar.getMax() / 2);
      drag.onProgressChanged(seekBar, seekBar.getMax() / 2, true);
      drag.onStopTrackingTouch(seekBar);
      AppRun.idle(500);
      assertEquals(30000, video.getCurrentPosition(), 1000);

      AppRun.click(player, "Results table");
      WebView page = AppRun.view(AppRun.view(player, WebCurtainView.class), WebView.class);
      assertEquals("https://results.example/", shadowOf(page).getLastLoadedUrl());
      AppRun.click(player, "Twitter");
      assertTrue(AppRun.view(player, TwitterView.class).isShown());
   }

   @Test
   public void youTubePlayerPlaysTheChosenVideo() throws Exception
   {
      Activity player = play("Ski jump on YouTube");
      assertEquals(PlayerActivity.class, player.getClass());
      // the player stand-in shows the id of the video it plays
      assertTrue(AppRun.describe(player), AppRun.describe(player).contains("yt-jump"));
   }

   @Test
   public void flashPlayerOnAnOlderDeviceLoadsTheClientsPage() throws Exception
   {
      run = new AppRun("sochi");
      run.launch();
      run.next(20000);
      AppRun.idle(2000);
      // Android before 4.0 chooses the streaming client's Flash page for its items (only while the
      // item is chosen: the host has no pre-4.0 action bar theme)
      int sdk = Build.VERSION.SDK_INT;
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
      AppRun.click(run.current, "Slalom final");
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
      Activity player = run.next(5000);
      AppRun.idle(3000);
      WebView page = (WebView) player.findViewById(R.id.flash_player_webview);
      String loaded = shadowOf(page).getLastLoadedUrl();
      // the page of the session: the streaming client's, on its port
      assertTrue(loaded, loaded.matches("http://localhost:\\d+/player\\.html"));
   }

   @Test
   public void liveChannelHasTheMiniGuideInTheCurtain() throws Exception
   {
      run = new AppRun(LiveHomeTest.todaysGuide(folder, "PAGETYPE_GENERIC"), "epg");
      run.launch();
      run.next(20000);
      AppRun.idle(2000);
      AppRun.click(run.current, "Channel One");
      Activity player = run.next(5000);
      AppRun.idle(2000);
      assertEquals(PlayerActivity.class, player.getClass());
      assertTrue(AppRun.view(player, VideoPlayerView.class).isPlaying());
      tap(AppRun.view(player, VideoPlayerView.class));
      AppRun.click(player, "Program guide");
      AppRun.idle(2000);
      MiniEpgView guide = AppRun.view(player, MiniEpgView.class);
      String programs = AppRun.describe("mini", guide);
      assertTrue(programs, guide.isShown() && programs.contains("Slalom now") && programs.contains("Curling later"));

      // the controls' guide button opens the EPG dialog
      player.findViewById(R.id.player_control_show_epg_button).performClick();
      AppRun.idle(1000);
      String epg = AppRun.dialog(player, "fi.eldelin.fuugo.library.tag.epg");
      assertTrue(String.valueOf(epg), epg != null && epg.contains("Curling later"));
   }
}
