package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.eldelin.fuugo.library.BaseApplication;
import fi.eldelin.fuugo.library.HomeActivity;
import fi.eldelin.fuugo.library.LoginActivity;
import fi.eldelin.fuugo.utils.login.CsmUserKey;
import fi.eldelin.fuugo.utils.login.ServerKey;
import stubs.csm.CsmServer;

/**
 * The login wall and the paywall's login through the login service stand-in on 127.0.0.1; the key
 * ring is configured as an application's onCreate would. sendForm plays the web view's part.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
   static final String TAG = "fi.eldelin.fuugo.library.tag.simple.dialog";

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private final CsmServer csm;
   private AppRun run;

   public LoginTest() throws Exception
   {
      csm = CsmServer.start(0);
      csm.addUser("anna", "secret");
   }

   @After
   public void stop() throws Exception
   {
      if (run != null)
      {
         run.stop();
      }
      csm.stop();
   }

   static BaseApplication app()
   {
      return (BaseApplication) RuntimeEnvironment.getApplication();
   }

   ServerKey serverKey()
   {
      ServerKey key = new ServerKey();
      key.loginUrl = csm.getBaseUrl() + "session";
      key.paywallUrl = csm.getBaseUrl() + "login";
      key.subscriptionUrl = csm.getBaseUrl() + "success";
      key.logoutUrl = csm.getBaseUrl() + "failure";
      key.userInfoUrl = csm.getBaseUrl() + "user";
      return key;
   }

   CsmUserKey userKey()
   {
      return new CsmUserKey(PreferenceManager.getDefaultSharedPreferences(app()), csm.getBaseUrl());
   }

   /**
    * A start with a login wall, to the first screen after the splash.
    */
   Activity start() throws Exception
   {
      app().getKeyRing().configureLoginWall(serverKey(), userKey());
      run = new AppRun("sochi");
      Activity splash = run.launch();
      run.next(20000);
      return splash;
   }

   static WebView formView(Activity login) throws Exception
   {
      WebView view = AppRun.view(login, WebView.class);
      shadowOf(view).performSuccessfulPageLoadClientCallbacks();
      for (int i = 0; i < 50 && shadowOf(view).getLastLoadedUrl() == null; i++)
      {
         AppRun.idle(100);
      }
      return view;
   }

   /**
    * The user sends the shown form; the web view follows the answer's redirect through its client.
    */
   static void sendForm(WebView view, String user, String password) throws Exception
   {
      URL page = new URL(shadowOf(view).getLastLoadedUrl());
      String form = new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
      Matcher m = Pattern.compile("action=\"([^\"]*)\".*name=\"session_id\" value=\"([^\"]*)\"").matcher(form);
      assertTrue(form, m.find());
      HttpURLConnection post = (HttpURLConnection) new URL(page, m.group(1)).openConnection();
      post.setInstanceFollowRedirects(false);
      post.setDoOutput(true);
      post.getOutputStream().write(("session_id=" + m.group(2) + "&user=" + user + "&password=" + password).getBytes());
      assertEquals(302, post.getResponseCode());
      shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, post.getHeaderField("Location"));
   }

   /**
    * Waits for the activity to finish and hands its result to the one that started it for it.
    */
   static Intent result(Activity caller, Activity finished) throws Exception
   {
      for (int i = 0; i < 100 && !finished.isFinishing(); i++)
      {
         AppRun.idle(100);
      }
      assertTrue("still open", finished.isFinishing());
      shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
      return shadowOf(finished).getResultIntent();
   }

   /**
    * Logs in behind the wall, then leaves through the page's exit dialog; the process's activities end.
    */
   void logInAndExit() throws Exception
   {
      Activity splash = start();
      Activity login = run.current;
      assertEquals(LoginActivity.class, login.getClass());
      sendForm(formView(login), "anna", "secret");
      result(splash, login);
      Activity home = run.next(20000);
      home.onBackPressed();
      AppRun.idle(300);
      AppRun.click(AppRun.dialogWindow(home, TAG), "OK");
      AppRun.idle(2000);
      run.stop();
      run = null;
      for (Activity a : new Activity[] { splash, login, home })
      {
         new Instrumentation().callActivityOnDestroy(a);
      }
   }

   @Test
   public void aWrongPasswordShowsTheFormAgainAndTheRightOneOpensTheFirstPage() throws Exception
   {
      Activity splash = start();
      Activity login = run.current;
      assertEquals(LoginActivity.class, login.getClass());
      WebView view = formView(login);
      String form = shadowOf(view).getLastLoadedUrl();
      assertTrue(form, form.startsWith(csm.getBaseUrl() + "login?session_id="));

      sendForm(view, "anna", "wrong");
      AppRun.idle(1000);
      assertFalse(login.isFinishing());
      assertEquals(form, shadowOf(view).getLastLoadedUrl());

      sendForm(view, "anna", "secret");
      result(splash, login);
      assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
      Activity home = run.next(20000);
      assertEquals(HomeActivity.class, home.getClass());
   }

   @Test
   public void aKeptLoginSurvivesARestart() throws Exception
   {
      logInAndExit();
      start();
      assertEquals(HomeActivity.class, run.current.getClass());
   }

   @Test
   public void exitWithoutKeepMeLoggedInLogsOut() throws Exception
   {
      PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("keep_me_logged_in", false).commit();
      logInAndExit();
      start();
      assertEquals(LoginActivity.class, run.current.getClass());
   }

   @Test
   public void anUnreachableServiceEndsInTheAppsError() throws Exception
   {
      csm.stop();
      Activity splash = start();
      result(splash, run.current);
      AppRun.idle(500);
      String dialog = AppRun.dialog(splash, TAG);
      assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("Query failed!") && dialog.contains("Unable to get session."));
   }

   @Test
   public void thePaywallsLoginReturnsToTheItemWhichStaysPaidAndAChangedClientIsCheckedAgain() throws Exception
   {
      File root = folder.newFolder();
      new File(root, "paid").mkdir();
      Files.write(new File(root, "paid/homescreen.xml").toPath(), ("<homescreen generated=\"2014-03-07T10:00:00+01:00\" refresh=\"300\">"
            + "<authentication id=\"gold\" login_url=\"" + csm.getBaseUrl() + "user\"/><page name=\"Home\" type=\"PAGETYPE_GENERIC\" version=\"1\">"
            + "<section id=\"paid\" name=\"Paid\" type=\"SMALL_3_TO_1_L1\" content=\"PLAYLIST\" maxrows=\"1\" width=\"3\" height=\"1\">"
            + "<playlist id=\"final\" title=\"Gold final\" subscription=\"gold\" authentication_id=\"gold\"><clip id=\"race\" title=\"Race\"/>"
            + "</playlist></section></page></homescreen>").getBytes(StandardCharsets.UTF_8));
      app().getKeyRing().configurePayWall(serverKey(), userKey());
      run = new AppRun(root, "paid");
      run.launch();
      Activity home = run.next(20000);
      AppRun.idle(2000);
      AppRun.click(home, "Gold final");
      assertTrue(String.valueOf(AppRun.dialog(home, TAG)), AppRun.dialog(home, TAG).contains("Login required"));
      AppRun.click(AppRun.dialogWindow(home, TAG), "Log in");
      Activity login = run.next(5000);
      sendForm(formView(login), "anna", "secret");
      Intent result = result(home, login);
      assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
      assertTrue(result.hasExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref"));

      AppRun.click(home, "Gold final");
      assertTrue(String.valueOf(AppRun.dialog(home, TAG)), AppRun.dialog(home, TAG).contains("Login required"));
      AppRun.click(AppRun.dialogWindow(home, TAG), "Cancel");

      // as the front end listener sets it when the streaming client's auth id changed: the user
      // info is asked again, and the service no longer knows the user
      csm.removeUser("anna");
      app().getKeyRing().setPaywallFlag(true);
      AppRun.click(home, "Gold final");
      AppRun.idle(1000);
      String error = AppRun.dialog(home, "fi.eldelin.fuugo.library.tag.error.dialog");
      assertTrue(String.valueOf(error), error != null && error.contains("Invalid user data"));
   }
}
