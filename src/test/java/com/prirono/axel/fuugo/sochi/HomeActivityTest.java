package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.eldelin.fuugo.library.HomeActivity;

/**
 * The home page: its sections show their items, and selecting an item opens what it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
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

   private static Intent select(Activity home, String title) throws Exception
   {
      AppRun.click(home, title);
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      return started;
   }

   @Test
   public void sectionsShowItemsAndSelectionsOpenTheirScreens() throws Exception
   {
      run = new AppRun("sochi");
      run.launch();
      Activity home = run.next(20000);
      AppRun.idle(3000);
      String screen = AppRun.describe(home);
      assertTrue(screen, screen.contains("The road to Sochi"));
      assertTrue(screen, screen.contains("Ski school"));

      assertEquals("fi.eldelin.fuugo.library.MovieHomeActivity", select(home, "The road to Sochi").getComponent().getClassName());
      assertEquals("fi.eldelin.fuugo.library.ShowHomeActivity", select(home, "Ski school").getComponent().getClassName());
      assertEquals("fi.eldelin.fuugo.library.GenreSearchActivity", select(home, "All skiing").getComponent().getClassName());
      assertEquals("fi.eldelin.fuugo.library.PlayerActivity", select(home, "Slalom final").getComponent().getClassName());
      assertEquals("market://details?id=com.example.curling", select(home, "Curling game").getDataString());
      Intent ad = select(home, "Our sponsor");
      assertEquals("fi.eldelin.fuugo.library.SimpleWebViewActivity", ad.getComponent().getClassName());
      assertEquals("https://sponsor.example/", ad.getStringExtra("url"));
   }

   @Test
   public void anEmptyPageSaysItHasNoContent() throws Exception
   {
      run = new AppRun("empty");
      run.launch();
      Activity home = run.next(20000);
      AppRun.idle(1000);
      assertEquals(HomeActivity.class, home.getClass());
      String dialog = AppRun.dialog(home, "fi.eldelin.fuugo.library.tag.simple.dialog");
      assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("No content available"));
   }
}
