package com.prirono.axel.fuugo.sochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fi.eldelin.fuugo.library.ShopActivity;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.BaseApplication;
import fi.eldelin.fuugo.utils.iab.IabHelper;
import fi.eldelin.fuugo.utils.store.ProductData;
import fi.eldelin.fuugo.utils.store.ShopConfig;

/**
 * Content that needs a subscription: playback stays closed and the shop opens on the billing
 * stand-in, which shows the store's products and sells nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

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
   public void subscriptionContentOpensTheShopWhichSellsNothing() throws Exception
   {
      // Play's billing service is on the device, and the store lists the product
      ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(billing);
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .addIntentFilterForService(billing, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
      IabHelper.listProductForTest("subs", "{\"productId\":\"gold.month\",\"type\":\"subs\",\"price\":\"4.99 EUR\","
            + "\"title\":\"Gold pass\",\"description\":\"Every race live\"}");
      File root = folder.newFolder();
      new File(root, "paid").mkdir();
      Files.write(new File(root, "paid/homescreen.xml").toPath(), ("<homescreen generated=\"2014-03-07T10:00:00+01:00\" refresh=\"300\">"
            + "<page name=\"Home\" type=\"PAGETYPE_GENERIC\" version=\"1\">"
            + "<section id=\"races\" name=\"Races\" type=\"SMALL_3_TO_1_L1\" content=\"PLAYLIST\" maxrows=\"1\"><playlist id=\"races\" title=\"Races\">"
            + "<clip id=\"final\" title=\"Gold race\" keywords=\"gold\" url_hls=\"media/final.m3u8\" subscription=\"gold\" duration=\"20\"/>"
            + "</playlist></section><section id=\"find\" name=\"Find\" type=\"SMALL_3_TO_1_L4\" content=\"SEARCH\" maxrows=\"1\">"
            + "<search id=\"gold\" title=\"Gold\" keywords=\"gold\" type=\"FILL\" result=\"CLIP\"/></section></page></homescreen>").getBytes(StandardCharsets.UTF_8));
      run = new AppRun(root, "paid");
      run.launch();
      Activity home = run.next(20000);
      AppRun.idle(2000);

      AppRun.click(home, "Gold race");
      Intent shopIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());
      // the signed-in user's key would name the products (none here): the shop is given one
      Vector products = new Vector();
      products.add(new ProductData("gold.month"));
      shopIntent.putExtra("fi.eldelin.fuugo.library.extras.id.product.data", products);
      Activity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().get();
      AppRun.idle(1000);
      String screen = AppRun.describe(shop);
      assertTrue(screen, screen.contains("Gold pass") && screen.contains("4.99 EUR") && screen.contains("Every race live"));

      AppRun.click(shop, "Buy now");
      AppRun.idle(500);
      assertFalse(ShadowDialog.getLatestDialog().isShowing());
      assertFalse(shop.isFinishing());
      assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());

      // still closed: the shop again, no player
      AppRun.click(home, "Gold race");
      assertEquals(ShopActivity.class.getName(),
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

      // the menu's shop sells what the application's shop config names
      ((BaseApplication) RuntimeEnvironment.getApplication()).getKeyRing().configureShop(new ShopConfig("billing key", products));
      shadowOf(home).clickMenuItem(R.id.launch_shop);
      Intent menuShop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals("billing key", menuShop.getStringExtra("fi.eldelin.fuugo.library.extras.id.public.key"));
      assertEquals(products, menuShop.getSerializableExtra("fi.eldelin.fuugo.library.extras.id.product.data"));
   }
}
