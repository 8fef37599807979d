package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.curtain.VideoInfoView;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;

/**
 * The players' share buttons: the text of the item goes to the Twitter app, to the Facebook app
 * (not installed here) or to the app the user chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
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

   private static Intent started()
   {
      return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
   }

   @Test
   public void shareButtonsSendTheItemsText() throws Exception
   {
      ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(composer);
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .addIntentFilterForActivity(composer, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
      run = new AppRun("catalog");
      run.launch();
      Activity catalog = run.next(20000);
      AppRun.idle(2000);
      AppRun.click(catalog, "Ski jump on YouTube");
      Activity youTube = run.next(5000);
      AppRun.idle(2000);

      View info = youTube.findViewById(R.id.video_info_root);
      info.findViewById(R.id.button_twitter).performClick();
      Intent twitter = started();
      assertEquals(Intent.ACTION_SEND, twitter.getAction());
      assertEquals(composer, twitter.getComponent());
      String text = "Ski jump on YouTube on Paralympics: https://www.youtube.com/watch?v=yt-jump\n";
      assertEquals(text, twitter.getStringExtra(Intent.EXTRA_TEXT));
      info.findViewById(R.id.button_facebook).performClick();
      AppRun.idle(500);
      String missing = AppRun.dialog(youTube, "fi.eldelin.fuugo.library.tag.simple.dialog");
      assertTrue(missing, missing != null && missing.contains("Facebook is not installed."));
      info.findViewById(R.id.button_share_chooser).performClick();
      Intent chooser = started();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

      // the native player's curtain
      AppRun.click(catalog, "Slalom final");
      Activity player = run.next(5000);
      AppRun.idle(2000);
      PlayerTest.tap(AppRun.view(player, VideoPlayerView.class));
      AppRun.view(player, VideoInfoView.class).findViewById(R.id.button_share_chooser).performClick();
      chooser = started();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      assertEquals("Slalom final on Paralympics: http://media.example/",
            ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
   }
}
