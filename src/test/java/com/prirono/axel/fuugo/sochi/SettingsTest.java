package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fi.eldelin.fuugo.library.CatalogHomeActivity;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.SettingsActivity;
import fi.eldelin.fuugo.library.SimpleWebViewActivity;

/**
 * The settings screen opened from the home page's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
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

   /**
    * What a tap on the preference, or OK in its editor with the value, does.
    */
   static void click(Activity settings, String key) throws Exception
   {
      Preference preference = ((PreferenceActivity) settings).findPreference(key);
      preference.getOnPreferenceClickListener().onPreferenceClick(preference);
      AppRun.idle(300);
   }

   static void enter(Activity settings, String key, Object value) throws Exception
   {
      Preference preference = ((PreferenceActivity) settings).findPreference(key);
      preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
      AppRun.idle(300);
   }

   @Test
   public void settingsShowAboutAndBuildAndANewHomescreenRestartsAtItsFirstPage() throws Exception
   {
      run = new AppRun("sochi");
      run.launch();
      Activity home = run.next(20000);
      AppRun.idle(1000);
      shadowOf(home).clickMenuItem(R.id.show_settings);
      Activity settings = run.next(5000);
      assertNotNull(settings);
      assertEquals(SettingsActivity.class, settings.getClass());

      click(settings, "show_about");
      Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(SimpleWebViewActivity.class.getName(), about.getComponent().getClassName());
      assertEquals(settings.getString(R.string.app_domain_url), about.getStringExtra("url"));

      click(settings, "show_build");
      AlertDialog build = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(String.valueOf(shadowOf(build).getMessage()), shadowOf(build).getMessage().toString().contains("CE version"));

      enter(settings, "add_homescreen_id", "catalog");
      AppRun.idle(3000);
      settings.onBackPressed();
      assertEquals(CatalogHomeActivity.class, run.next(10000).getClass());
   }
}
