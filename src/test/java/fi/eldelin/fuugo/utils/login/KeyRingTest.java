package fi.eldelin.fuugo.utils.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * A key ring that no paywall was configured for gives no login keys and no paywall.
 */
public class KeyRingTest
{
   @Test
   public void withoutPaywallThereIsNoLoginKeyAndNoPaywall()
   {
      KeyRing keyRing = KeyRing.create();
      keyRing.setPaywallFlag(true);

      assertFalse(keyRing.isPaywall());
      try
      {
         keyRing.createLoginKey("http://127.0.0.1/login");
         fail("a login key without a paywall");
      }
      catch (IllegalStateException expected)
      {
      }
   }
}
