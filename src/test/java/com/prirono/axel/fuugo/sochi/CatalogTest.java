package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.eldelin.fuugo.library.CatalogHomeActivity;
import fi.eldelin.fuugo.library.GenreSearchActivity;
import fi.eldelin.fuugo.library.PlayerActivity;

/**
 * The catalog page and the genre search: the list of searches, their results, opening a result.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest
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

   @Test
   public void catalogShowsTheChosenSearchesResults() throws Exception
   {
      run = new AppRun("catalog");
      run.launch();
      Activity catalog = run.next(20000);
      AppRun.idle(2000);
      assertEquals(CatalogHomeActivity.class, catalog.getClass());
      String screen = AppRun.describe(catalog);
      assertTrue(screen, screen.contains("Curling") && screen.contains("Slalom final") && screen.contains("Downhill run"));

      AppRun.click(catalog, "Curling");
      AppRun.idle(2000);
      screen = AppRun.describe(catalog);
      assertTrue(screen, screen.contains("Stones on ice"));
      assertFalse(screen, screen.contains("Slalom final"));

      AppRun.click(catalog, "Stones on ice");
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
   }

   @Test
   public void genreSearchFromTheHomePageShowsItsResults() throws Exception
   {
      run = new AppRun("sochi");
      run.launch();
      run.next(20000);
      AppRun.idle(2000);
      AppRun.click(run.current, "All skiing");
      Activity genre = run.next(5000);
      AppRun.idle(2000);
      assertEquals(GenreSearchActivity.class, genre.getClass());
      String screen = AppRun.describe(genre);
      assertTrue(screen, screen.contains("All skiing") && screen.contains("Slalom final"));

      AppRun.click(genre, "Slalom final");
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
   }
}
