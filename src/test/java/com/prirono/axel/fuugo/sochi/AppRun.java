package com.prirono.axel.fuugo.sochi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fi.eldelin.fuugo.library.SplashActivity;
import stubs.content.ContentServer;

/**
 * Runs the app the way Android starts it, with Robolectric as its host: the content server
 * stand-in serves stubs/content on 127.0.0.1, the homescreen URL preference points at it, the
 * launcher activity named in the manifest is created and the main looper runs; each activity the
 * app starts is created in turn from the intent it was started with.
 */
public final class AppRun
{
   static final String CONTENT = "stubs/content";

   public final ContentServer server;
   public Activity current;

   public AppRun(String homescreenId) throws Exception
   {
      server = ContentServer.start(new File(CONTENT), 0);
      pointAt(server.getBaseUrl(), homescreenId);
   }

   /**
    * The homescreen URL and id as the settings screen stores them.
    */
   public static void pointAt(String url, String id)
   {
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("settings.homescreen.active.url", url)
            .putString("settings.homescreen.active.id", id)
            .commit();
   }

   /**
    * Creates the launcher activity as Android does.
    */
   public Activity launch()
   {
      Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
      ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
      current = controller.get();
      return current;
   }

   /**
    * Runs the main looper (and the app's background threads) until the app starts another
    * activity, then creates that one from its intent. Null when nothing started in time.
    */
   public Activity next(long timeoutMs) throws Exception
   {
      long end = System.currentTimeMillis() + timeoutMs;
      while (System.currentTimeMillis() < end)
      {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
         Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
         if (started != null)
         {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, started).setup().get();
            idle(300);
            return current;
         }
         Thread.sleep(20);
      }
      return null;
   }

   /**
    * Lets the main looper and the background threads run for a while.
    */
   public static void idle(long ms) throws Exception
   {
      for (long t = 0; t < ms; t += 50)
      {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
         Thread.sleep(10);
      }
   }

   /**
    * The activity's name and the texts it shows.
    */
   public static String describe(Activity activity)
   {
      StringBuilder sb = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
      texts(activity.getWindow().getDecorView(), sb);
      return sb.toString();
   }

   private static void texts(View view, StringBuilder sb)
   {
      if (view.getVisibility() != View.VISIBLE)
      {
         return;
      }
      if (view instanceof TextView && ((TextView) view).getText().length() > 0)
      {
         sb.append("\n  ").append(((TextView) view).getText());
      }
      if (view instanceof ViewGroup)
      {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++)
         {
            texts(group.getChildAt(i), sb);
         }
      }
   }

   /**
    * Clicks the view showing the text, as a user's tap would: the nearest clickable view holding it.
    */
   public static void click(Activity activity, String text) throws Exception
   {
      View view = find(activity.getWindow().getDecorView(), text);
      if (view == null)
      {
         throw new AssertionError("no view shows \"" + text + "\" on " + describe(activity));
      }
      while (!view.isClickable() && view.getParent() instanceof View)
      {
         view = (View) view.getParent();
      }
      System.out.println("click " + view + " " + view.hasOnClickListeners());
      view.performClick();
      idle(300);
   }

   private static View find(View view, String text)
   {
      if (view.getVisibility() != View.VISIBLE)
      {
         return null;
      }
      if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
      {
         return view;
      }
      if (view instanceof ViewGroup)
      {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++)
         {
            View found = find(group.getChildAt(i), text);
            if (found != null)
            {
               return found;
            }
         }
      }
      return null;
   }

   public void stop()
   {
      server.stop();
   }
}
