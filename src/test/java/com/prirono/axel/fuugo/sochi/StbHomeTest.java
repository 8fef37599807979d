package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.eldelin.fuugo.library.MovieHomeActivity;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.SimpleWebViewActivity;
import fi.eldelin.fuugo.library.StbHomeActivity;

/**
 * The set-top box page: advertisement and content sections, paging keys, selection by media type.
 */
@RunWith(RobolectricTestRunner.class)
public class StbHomeTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private AppRun run;

   @After
   public void stop() throws Exception
   {
      if (run != null)
      {
         run.stop();
      }
   }

   static void press(Activity activity, int key) throws Exception
   {
      activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
      activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
      AppRun.idle(300);
   }

   @Test
   public void stbPagesWithKeysAndOpensSelectionsByType() throws Exception
   {
      run = new AppRun("stb");
      run.launch();
      Activity stb = run.next(20000);
      AppRun.idle(2000);
      assertEquals(StbHomeActivity.class, stb.getClass());
      ViewPager pager = AppRun.view(stb, ViewPager.class);
      assertEquals(2, pager.getAdapter().getCount());

      press(stb, KeyEvent.KEYCODE_PAGE_DOWN);
      assertEquals(1, pager.getCurrentItem());
      assertTrue(AppRun.describe(stb), AppRun.describe(stb).contains("Into the snow"));
      press(stb, KeyEvent.KEYCODE_PAGE_UP);
      assertEquals(0, pager.getCurrentItem());

      AppRun.click(stb, "Alpine dreams");
      Intent movie = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(MovieHomeActivity.class.getName(), movie.getComponent().getClassName());

      View ad = stb.findViewById(R.id.section_advertisement);
      assertTrue(ad.isShown());
      assertTrue(ad.requestFocusFromTouch());
      press(stb, KeyEvent.KEYCODE_DPAD_CENTER);
      Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
      assertEquals("https://sponsor.example/", web.getStringExtra("url"));
   }

   @Test
   public void aBoxPageWithOnlyItsAdvertisementSaysItHasNoContent() throws Exception
   {
      File root = folder.newFolder();
      new File(root, "ad").mkdir();
      Files.write(new File(root, "ad/homescreen.xml").toPath(), ("<homescreen generated=\"2014-03-07T10:00:00+01:00\" refresh=\"300\">"
            + "<page name=\"Box\" type=\"PAGETYPE_STB\" version=\"1\">"
            + "<section id=\"ad\" name=\"Sponsor\" type=\"ADVERTISEMENT\" content=\"WEB_ADVERTISEMENT\">"
            + "<advertisement id=\"banner\" title=\"Our sponsor\" platform=\"android\" link=\"https://sponsor.example/\"/>"
            + "</section></page></homescreen>").getBytes(StandardCharsets.UTF_8));
      run = new AppRun(root, "ad");
      run.launch();
      Activity stb = run.next(20000);
      AppRun.idle(2000);
      assertEquals(StbHomeActivity.class, stb.getClass());
      String dialog = AppRun.dialog(stb, DialogsTest.TAG);
      assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("No content available"));
   }
}
