package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fi.eldelin.fuugo.library.AuthActivity;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.curtain.TwitterView;
import fi.eldelin.fuugo.library.ui.curtain.VideoInfoView;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;
import stubs.twitter.TwitterServer;

/**
 * Twitter in the player: the PIN sign-in (AuthActivity) and the curtain's feed, against the
 * Twitter API stand-in that twitter4j's configuration points at.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest
{
   private static TwitterServer twitter;

   private AppRun run;

   /**
    * Before the application is created: it builds its twitter4j client as it starts.
    */
   @BeforeClass
   public static void startTwitter() throws Exception
   {
      twitter = TwitterServer.start("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", "viewer");
      twitter.configureTwitter4j();
      twitter.post("skifan", "Slalom heats this morning");
      twitter.post("curler", "Stones on ice again");
      twitter.post("coach", "Slalom final: gold for the home team");
   }

   @AfterClass
   public static void stopTwitter()
   {
      twitter.stop();
   }

   @After
   public void stop() throws Exception
   {
      if (run != null)
      {
         run.stop();
      }
   }

   /**
    * What the user's browser does on the page: sends its form, or just loads it without one.
    */
   private static String browse(String url, String form) throws Exception
   {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      if (form != null)
      {
         connection.setDoOutput(true);
         connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
      }
      try (InputStream in = connection.getInputStream())
      {
         return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
   }

   @Test
   public void pinSignInOpensTheFeedAndARefusedPinFails() throws Exception
   {
      run = new AppRun("catalog");
      run.launch();
      run.next(20000);
      AppRun.idle(2000);
      AppRun.click(run.current, "Slalom final");
      Activity player = run.next(5000);
      AppRun.idle(2000);
      PlayerTest.tap(AppRun.view(player, VideoPlayerView.class));
      AppRun.view(player, VideoInfoView.class).findViewById(R.id.button_twitter).performClick();
      Activity auth = run.next(5000);
      assertEquals(AuthActivity.class, auth.getClass());
      AppRun.idle(1500);

      // the host's WebView loads nothing: the user's browser allows the app, and the page shows the PIN
      WebView web = (WebView) auth.findViewById(R.id.webview);
      String page = shadowOf(web).getLastLoadedUrl();
      Matcher form = Pattern.compile("action=\"(.*?)\".*name=\"oauth_token\" value=\"(.*?)\"").matcher(browse(page, null));
      assertTrue(page, form.find());
      String pinPage = new URL(new URL(page), form.group(1)).toString();
      Matcher pin = Pattern.compile("<code>(\\d+)</code>").matcher(browse(pinPage, "oauth_token=" + form.group(2)));
      assertTrue(pin.find());
      shadowOf(web).getWebViewClient().onPageFinished(web, pinPage);

      EditText pinField = (EditText) auth.findViewById(R.id.pin);
      pinField.setText("1234");
      AppRun.click(auth, "Authorize");
      AppRun.idle(1000);
      assertEquals("Failed", ShadowToast.getTextOfLatestToast());
      assertFalse(auth.isFinishing());

      pinField.setText(pin.group(1));
      AppRun.click(auth, "Authorize");
      AppRun.idle(1000);
      assertTrue(auth.isFinishing());
      shadowOf(player).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());

      AppRun.click(player, "Twitter");
      AppRun.idle(2000);
      String feed = AppRun.describe("feed", AppRun.view(player, TwitterView.class));
      assertTrue(feed, feed.contains("Slalom final") && feed.contains("coach") && feed.contains("Slalom final: gold for the home team")
            && !feed.contains("skifan") && !feed.contains("Stones on ice"));
   }
}
