package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.eldelin.fuugo.library.LiveHomeActivity;
import fi.eldelin.fuugo.library.LiveHomeActivity2;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.player.PlayerFragment;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;

/**
 * The live pages: channel selector, playing a channel, the last one remembered, fullscreen, EPG.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest
{
   private AppRun run;

   @After
   public void stop()
   {
      if (run != null)
      {
         run.stop();
      }
   }

   static String playing(Activity activity)
   {
      PlayerFragment player = (PlayerFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_root);
      return player.getVideo().getSelectedQualityUrl().url;
   }

   @Test
   public void liveHomePlaysTheChosenChannelTogglesFullscreenAndOpensTheEpg() throws Exception
   {
      run = new AppRun("live");
      run.launch();
      Activity live = run.next(20000);
      AppRun.idle(2000);
      assertEquals(LiveHomeActivity.class, live.getClass());
      assertTrue(AppRun.view(live, VideoPlayerView.class).isPlaying());
      assertTrue(playing(live), playing(live).endsWith("/live/one.m3u8"));

      AppRun.click(live, "Channel Two");
      AppRun.idle(1000);
      assertTrue(playing(live), playing(live).endsWith("/live/two.m3u8"));
      assertTrue(AppRun.view(live, VideoPlayerView.class).isPlaying());

      AppRun.click(live, "Full screen");
      assertFalse(AppRun.describe(live), AppRun.describe(live).contains("Channel"));
      live.onBackPressed();
      AppRun.idle(300);
      assertTrue(AppRun.describe(live), AppRun.describe(live).contains("Channel Two"));

      AppRun.click(live, "Program guide");
      AppRun.idle(1000);
      String epg = AppRun.dialog(live, "fi.eldelin.fuugo.library.tag.epg");
      assertTrue(String.valueOf(epg), epg != null && epg.contains("Channel One") && epg.contains("Channel Two"));
   }

   @Test
   public void liveHome2RemembersTheLastChannel() throws Exception
   {
      run = new AppRun("live");
      run.launch();
      run.next(20000);
      AppRun.click(run.current, "All channels");
      Activity live2 = run.next(5000);
      assertEquals(LiveHomeActivity2.class, live2.getClass());
      AppRun.idle(1000);
      assertTrue(playing(live2), playing(live2).endsWith("/live/one.m3u8"));
      AppRun.click(live2, "Channel Two");
      AppRun.idle(1000);
      assertTrue(playing(live2), playing(live2).endsWith("/live/two.m3u8"));

      AppRun.click(live2, "Channels");
      run.next(5000);
      AppRun.click(run.current, "All channels");
      Activity again = run.next(5000);
      AppRun.idle(1000);
      assertEquals(LiveHomeActivity2.class, again.getClass());
      assertTrue(playing(again), playing(again).endsWith("/live/two.m3u8"));
   }
}
