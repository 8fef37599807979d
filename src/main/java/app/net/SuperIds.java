/*
 * Reads and writes the "superid" attribute of XML elements, with variants that fall back to a
 * default or throw when the attribute is missing. The known super id names are added to a shared
 * set as their constants are initialized.
 */
package app.net;

import app.collections.ObjectSet;
import app.core.ChainedException;
import app.xml.XmlAttributed;

public final class SuperIds
{
   /**
    * This must be declared before the constants, because static fields initialize in order and
    * each constant adds itself to this set.
    */
   public static final ObjectSet registry = new ObjectSet();
   public static final String booster = registry("booster");
   public static final String gridServer = registry("gridserver");
   public static final String unicastServer = registry("unicastserver");

   public static final String getSuperId(XmlAttributed element)
   {
      return element.getAttributeValue("superid");
   }

   public static final String setSuperId(XmlAttributed element, String value)
   {
      return element.getAttribute("superid", value);
   }

   /** The element's super id, or dflt when it names none. */
   public static final String readOrDefault(XmlAttributed element, String dflt)
   {
      String id = getSuperId(element);
      return id != null ? id : dflt;
   }

   /** The element's super id, which it must name. */
   public static final String read(XmlAttributed element) throws ChainedException
   {
      String id = getSuperId(element);
      if (id == null)
         throw new ChainedException("No superid given");
      return id;
   }

   /**
    * Adds id to the set and returns it, so each constant is defined and registered in one step.
    */
   private static final String registry(String id)
   {
      registry.add(id);
      return id;
   }
}
