package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * The exit dialog on Back from a page, and the connectivity receiver's message when the network
 * goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest
{
   static final String TAG = "fi.eldelin.fuugo.library.tag.simple.dialog";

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
   public void backAsksBeforeLeavingAndOkEndsTheApp() throws Exception
   {
      run = new AppRun("sochi");
      run.launch();
      Activity home = run.next(20000);
      AppRun.idle(1000);
      home.onBackPressed();
      AppRun.idle(300);
      String dialog = AppRun.dialog(home, TAG);
      assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("Do you want to exit?"));
      AppRun.click(AppRun.dialogWindow(home, TAG), "Cancel");
      assertNull(AppRun.dialog(home, TAG));
      assertFalse(ShadowProcess.wasKilled(Process.myPid()));

      home.onBackPressed();
      AppRun.idle(300);
      AppRun.click(AppRun.dialogWindow(home, TAG), "OK");
      AppRun.idle(2000);
      // the content source closed, the application ends its process (it may not stay in the background)
      assertTrue(ShadowProcess.wasKilled(Process.myPid()));
   }

   @Test
   public void aLostNetworkIsReported() throws Exception
   {
      run = new AppRun("sochi");
      run.launch();
      Activity home = run.next(20000);
      AppRun.idle(1000);
      ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
      shadowOf(connectivity).setActiveNetworkInfo(null);
      // as the system sends it: no connectivity, with the network that went away
      Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
      lost.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
      lost.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
      home.sendBroadcast(lost);
      AppRun.idle(500);
      String dialog = AppRun.dialog(home, TAG);
      assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("No internet connection"));
   }

   @Test
   public void noInternetAtTheStartIsReportedAndTheSplashClosesCleanly() throws Exception
   {
      run = new AppRun("sochi");
      Activity splash = run.launch();
      ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
      shadowOf(connectivity).setActiveNetworkInfo(null);
      splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
      AppRun.idle(500);
      String dialog = AppRun.dialog(splash, TAG);
      assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("No internet connection"));
      // the user leaves: the splash is destroyed with its progress receiver already gone
      ReflectionHelpers.callInstanceMethod(splash, "performDestroy");
   }
}
