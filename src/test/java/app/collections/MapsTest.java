package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A key put again takes the new value in place; a bijection looked up by value gives its key.
 */
public class MapsTest
{
   @Test
   public void aKeyPutTwiceHoldsOnlyTheNewValue()
   {
      ArrayMap map = new ArrayMap();
      assertNull(map.put("text", "first"));
      assertEquals("first", map.put("text", "second"));

      assertEquals(1, map.size());
      assertEquals("second", map.transform("text"));
      map.remove("text");
      assertFalse(map.contains("text"));
   }

   @Test
   public void removingByValueGivesTheKeyAndDropsThePair()
   {
      HashBijection pairs = new HashBijection();
      pairs.put("seven", Long.valueOf(7));

      assertEquals("seven", pairs.getKeyOf(Long.valueOf(7)));
      assertNull(pairs.get("seven"));
      assertNull(pairs.getKeyOf(Long.valueOf(7)));
   }
}
