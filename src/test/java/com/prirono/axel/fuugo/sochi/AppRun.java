package com.prirono.axel.fuugo.sochi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;

import com.prirono.android.service.StreamService;

import fi.eldelin.fuugo.library.BaseApplication;
import fi.eldelin.fuugo.library.SplashActivity;
import fi.eldelin.fuugo.library.ce.contentsource.SearchOperator;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;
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
   private ServiceController<StreamService> service;

   public AppRun(String homescreenId) throws Exception
   {
      this(new File(CONTENT), homescreenId);
   }

   /**
    * The content server serves the folder instead of stubs/content.
    */
   public AppRun(File content, String homescreenId) throws Exception
   {
      server = ContentServer.start(content, 0);
      pointAt(server.getBaseUrl(), homescreenId);
      // the host plays no media: every source is a 60 s stream that prepares at once
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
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
      provideStreamService();
      // frames follow the looper's clock, as the display's vsync paces them: the splash message
      // pulses until the front end is ready, and unpaced frames would never let the looper idle
      ShadowChoreographer.setPaused(true);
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
            surfaces(current);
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
      return describe(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
   }

   public static String describe(String name, View root)
   {
      StringBuilder sb = new StringBuilder("[" + name + "]");
      texts(root, sb);
      return sb.toString();
   }

   /**
    * The texts of the dialog fragment shown under the tag, or null when none is shown.
    */
   public static String dialog(Activity activity, String tag)
   {
      View window = dialogWindow(activity, tag);
      if (window == null)
      {
         return null;
      }
      StringBuilder sb = new StringBuilder("[" + ((FragmentActivity) activity).getSupportFragmentManager()
            .findFragmentByTag(tag).getClass().getSimpleName() + "]");
      texts(window, sb);
      return sb.toString();
   }

   /**
    * The window of the dialog fragment shown under the tag, or null when none is shown.
    */
   public static View dialogWindow(Activity activity, String tag)
   {
      Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
      if (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() == null
            || !((DialogFragment) fragment).getDialog().isShowing())
      {
         return null;
      }
      return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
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
    * Clicks the view showing the text (or described by it), as a user's tap would: the nearest clickable view holding it.
    * Waits up to 10 s for the text to show.
    */
   public static void click(Activity activity, String text) throws Exception
   {
      click(activity.getWindow().getDecorView(), text);
   }

   public static void click(View root, String text) throws Exception
   {
      View view = find(root, text);
      // a loaded page shows its texts once the looper has run the load's results, later on a busy machine
      for (long t = 0; view == null && t < 10000; t += 50)
      {
         idle(50);
         view = find(root, text);
      }
      if (view == null)
      {
         StringBuilder sb = new StringBuilder();
         texts(root, sb);
         // one line, as a test report's summary shows only a message's first
         throw new AssertionError("no view shows \"" + text + "\" in" + sb.toString().replace("\n ", " |"));
      }
      while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView))
      {
         view = (View) view.getParent();
      }
      if (!view.isClickable() && view.getParent() instanceof AdapterView)
      {
         AdapterView<?> list = (AdapterView<?>) view.getParent();
         int position = list.getPositionForView(view);
         list.performItemClick(view, position, list.getItemIdAtPosition(position));
      }
      else
      {
         view.performClick();
      }
      idle(300);
   }

   /**
    * The URL the activity's video view was given to play (its uri field), or null.
    */
   public static String videoUri(Activity activity) throws Exception
   {
      java.lang.reflect.Field uri = VideoPlayerView.class.getDeclaredField("uri");
      uri.setAccessible(true);
      Object value = uri.get(view(activity, VideoPlayerView.class));
      return value == null ? null : value.toString();
   }

   /**
    * The first shown view of the type in the activity's window, or null.
    */
   public static <T extends View> T view(Activity activity, Class<T> type)
   {
      return view(activity.getWindow().getDecorView(), type);
   }

   /**
    * Android creates the surface of each shown SurfaceView once its window is drawn; the host
    * does not, so this tells each new one's callbacks, as the window would.
    */
   public static void surfaces(Activity activity) throws Exception
   {
      surfaces(activity.getWindow().getDecorView());
      idle(300);
   }

   private static final Set<Object> CREATED = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

   private static void surfaces(View view)
   {
      if (view instanceof SurfaceView && CREATED.add(view))
      {
         ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
         for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
         {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
         }
      }
      if (view instanceof ViewGroup)
      {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++)
         {
            surfaces(group.getChildAt(i));
         }
      }
   }

   public static <T extends View> T view(View view, Class<T> type)
   {
      if (type.isInstance(view))
      {
         return type.cast(view);
      }
      if (view instanceof ViewGroup)
      {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++)
         {
            T found = view(group.getChildAt(i), type);
            if (found != null)
            {
               return found;
            }
         }
      }
      return null;
   }

   private static View find(View view, String text)
   {
      if (view.getVisibility() != View.VISIBLE)
      {
         return null;
      }
      if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
            || view.getContentDescription() != null && text.contentEquals(view.getContentDescription()))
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

   /**
    * Android creates the service that the streaming client binds; Robolectric only records the
    * binding, so the run creates the app's StreamService and hands its binder to the client.
    */
   void provideStreamService()
   {
      Application app = RuntimeEnvironment.getApplication();
      Intent intent = new Intent(app, StreamService.class);
      service = Robolectric.buildService(StreamService.class, intent).create();
      shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamService.class), service.get().onBind(intent));
      // as on Android, unbinding does not call the connection's onServiceDisconnected
      shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
   }

   /**
    * Ends the run as the app ends itself (its exit path stops the streaming client and the content
    * source), so that none of its threads reach the next run in this process.
    */
   public void stop() throws Exception
   {
      BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
      // also a run that is not ready (on the login screen, or after an error): its streaming
      // client would relaunch and report to the next run's receivers
      app.stopContentSource();
      // the content source has closed when the app ends its process
      for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++)
      {
         idle(100);
      }
      // the next run is a new process: the search singleton holds a listener of the closed engine
      java.lang.reflect.Field search = SearchOperator.class.getDeclaredField("instance");
      search.setAccessible(true);
      search.set(null, null);
      if (service != null)
      {
         service.destroy();
      }
      server.stop();
   }
}
