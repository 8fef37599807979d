package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.eldelin.fuugo.library.HomeActivity;

/**
 * From ParalympicsApplication and the launcher activity to the first page of the homescreen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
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
   public void startsAtTheFirstPageWithItsSections() throws Exception
   {
      run = new AppRun("sochi");
      Activity splash = run.launch();
      System.out.println(AppRun.describe(splash));

      Activity first = run.next(20000);
      assertNotNull("no page opened", first);
      AppRun.idle(3000);
      String screen = AppRun.describe(first);
      System.out.println(screen);
      assertEquals(HomeActivity.class, first.getClass());
      assertTrue(screen, screen.contains("Highlights"));
      assertTrue(screen, screen.contains("Films"));
      assertTrue(screen, screen.contains("Live"));
   }
}
