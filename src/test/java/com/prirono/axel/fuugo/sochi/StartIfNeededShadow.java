package com.prirono.axel.fuugo.sochi;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.ActivityThread;
import android.app.IActivityTaskManager;
import android.content.Intent;

import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's activity task manager answers Activity.startActivityIfNeeded without starting
 * anything. As Android does when the target is not already in front, this one starts the activity
 * through the instrumentation, where the run sees it as any other started activity
 * (robolectric.properties of this package names it).
 */
@Implements(ActivityTaskManager.class)
public class StartIfNeededShadow
{
   @Implementation
   protected static IActivityTaskManager getService()
   {
      IActivityTaskManager deep = ReflectionHelpers.createDeepProxy(IActivityTaskManager.class);
      return (IActivityTaskManager) Proxy.newProxyInstance(IActivityTaskManager.class.getClassLoader(),
            new Class<?>[] { IActivityTaskManager.class }, (proxy, method, args) -> {
               // startActivity(caller, package, feature, intent, type, token, who, requestCode, startFlags, ...)
               if (method.getName().equals("startActivity") && args.length > 8
                     && (((Integer) args[8]) & ActivityManager.START_FLAG_ONLY_IF_NEEDED) != 0)
               {
                  for (Object arg : args)
                  {
                     if (arg instanceof Intent)
                     {
                        ActivityThread.currentActivityThread().getInstrumentation().execStartActivity(
                              RuntimeEnvironment.getApplication(), null, null,
                              (android.app.Activity) null, (Intent) arg, -1, null);
                        return 0;
                     }
                  }
               }
               return method.invoke(deep, args);
            });
   }
}
