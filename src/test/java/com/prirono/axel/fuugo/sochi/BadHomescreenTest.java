package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A homescreen address nothing answers at ends in the app's own error dialog on the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BadHomescreenTest
{
   @Test
   public void anUnreachableHomescreenShowsTheErrorDialog() throws Exception
   {
      AppRun run = new AppRun("sochi");
      run.stop();
      Activity splash = run.launch();
      assertNull("a page opened", run.next(8000));
      String dialog = AppRun.dialog(splash, "fi.eldelin.fuugo.library.tag.error.dialog");
      assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("problem.update.failed"));
   }
}
