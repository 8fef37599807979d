package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private AppRun run;

   private final TimeZone zone = TimeZone.getDefault();

   @After
   public void stop() throws Exception
   {
      TimeZone.setDefault(zone);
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
   public void aLiveChannelWhoseStreamEndsPlaysOn() throws Exception
   {
      run = new AppRun("live");
      run.launch();
      Activity live = run.next(20000);
      AppRun.idle(2000);
      VideoPlayerView view = AppRun.view(live, VideoPlayerView.class);
      shadowOf((MediaPlayer) ReflectionHelpers.getField(view, "mediaPlayer")).invokeCompletionListener();
      AppRun.idle(1000);
      assertTrue(playing(live), playing(live).endsWith("/live/one.m3u8"));
      assertTrue(AppRun.view(live, VideoPlayerView.class).isPlaying());
   }

   @Test
   public void liveHome2RemembersTheLastChannel() throws Exception
   {
      run = new AppRun("live");
      run.launch();
      run.next(20000);
      AppRun.idle(1000);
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

      // the player controls' guide button opens the EPG
      again.findViewById(R.id.player_control_show_epg_button).performClick();
      AppRun.idle(1000);
      String epg = AppRun.dialog(again, "fi.eldelin.fuugo.library.tag.epg");
      assertTrue(String.valueOf(epg), epg != null && epg.contains("Channel Two"));
   }

   /**
    * A homescreen "epg" in a new folder: one page of the type with a channel whose guide holds a
    * program on now and one after it. The guide shows the day's programs from the one on now, so
    * the document is written for the time the test runs, and the device's clock is set to read
    * about noon, so both fall on one day.
    */
   static File todaysGuide(TemporaryFolder folder, String pageType) throws Exception
   {
      return todaysGuide(folder, pageType, null);
   }

   /**
    * The same guide with its times written at the given offset instead of the device's.
    */
   static File todaysGuide(TemporaryFolder folder, String pageType, ZoneOffset written) throws Exception
   {
      File root = folder.newFolder();
      new File(root, "epg").mkdir();
      DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
      ZoneOffset zone = ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour());
      TimeZone.setDefault(TimeZone.getTimeZone(zone));
      OffsetDateTime now = OffsetDateTime.now(zone).truncatedTo(ChronoUnit.MINUTES);
      if (written != null) now = now.withOffsetSameInstant(written);
      String document = "<homescreen generated=\"2014-03-07T10:00:00+01:00\" refresh=\"300\">"
            + "<page name=\"Channels\" type=\"" + pageType + "\" version=\"1\">"
            + "<section id=\"channels\" name=\"Channels\" type=\"LIVE\" content=\"LIVESTREAM\" epg=\"true\" maxrows=\"1\">"
            + "<livestream id=\"one\" stringid=\"one\" title=\"Channel One\" url_hls=\"sochi/live/one.m3u8\" epg_days=\"1\">"
            + "<program title=\"Slalom now\" description=\"Live from the slope\" start_time=\"" + format.format(now.minusMinutes(30))
            + "\" end_time=\"" + format.format(now.plusMinutes(30)) + "\"/>"
            + "<program title=\"Curling later\" description=\"The semi-final\" start_time=\"" + format.format(now.plusMinutes(30))
            + "\" end_time=\"" + format.format(now.plusMinutes(90)) + "\"/>"
            + "</livestream></section></page></homescreen>";
      Files.write(new File(root, "epg/homescreen.xml").toPath(), document.getBytes(StandardCharsets.UTF_8));
      return root;
   }

   /**
    * Starts the app on the guide's page and opens its program guide.
    */
   Activity openGuide(File root) throws Exception
   {
      run = new AppRun(root, "epg");
      run.launch();
      Activity live = run.next(20000);
      AppRun.idle(1000);
      AppRun.click(live, "Program guide");
      AppRun.idle(2000);
      return live;
   }

   @Test
   public void epgShowsTodaysProgramsAndTheirInfo() throws Exception
   {
      Activity live = openGuide(todaysGuide(folder, "PAGETYPE_LIVE"));
      String epg = AppRun.dialog(live, "fi.eldelin.fuugo.library.tag.epg");
      assertTrue(String.valueOf(epg), epg != null && epg.contains("Slalom now") && epg.contains("Curling later"));
      AppRun.click(AppRun.dialogWindow(live, "fi.eldelin.fuugo.library.tag.epg"), "Curling later");
      String info = AppRun.describe("info", ShadowDialog.getLatestDialog().getWindow().getDecorView());
      assertTrue(info, info.contains("Curling later") && info.contains("The semi-final"));
   }

   @Test
   public void aGuideWrittenWestOfGreenwichShowsEachProgramsStart() throws Exception
   {
      Activity live = openGuide(todaysGuide(folder, "PAGETYPE_LIVE", ZoneOffset.ofHours(-5)));
      String epg = AppRun.dialog(live, "fi.eldelin.fuugo.library.tag.epg");
      // the two programs start an hour apart, not both at the time the guide was read
      Set<String> starts = new HashSet<>();
      for (Matcher m = Pattern.compile("\\d\\d:\\d\\d").matcher(String.valueOf(epg)); m.find(); ) starts.add(m.group());
      assertEquals(epg, 2, starts.size());
   }

   /**
    * The system saves the screen with its guide open and restores it, as after the process was
    * ended in the background.
    */
   @Test
   public void aGuideOpenWhenTheSystemRestoresTheScreenCloses() throws Exception
   {
      Activity live = openGuide(todaysGuide(folder, "PAGETYPE_LIVE"));
      assertNotNull(AppRun.dialog(live, "fi.eldelin.fuugo.library.tag.epg"));
      Bundle state = new Bundle();
      ReflectionHelpers.callInstanceMethod(live, "onSaveInstanceState", ClassParameter.from(Bundle.class, state));

      Activity restored = Robolectric.buildActivity(LiveHomeActivity.class, live.getIntent()).setup(state).get();
      AppRun.idle(1000);
      assertNull(AppRun.dialog(restored, "fi.eldelin.fuugo.library.tag.epg"));
   }
}
