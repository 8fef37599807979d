/*
 * Turns optional log settings into a "log" XML element. Null fields are left out, and the child
 * elements appear only when isEnabled holds.
 */
package app.net;

import app.xml.ElementSupplier;
import app.xml.XmlElement;

public final class LogSettings implements ElementSupplier
{
   public Long mask;
   public Integer rateLimit;
   public Boolean serverEnabled;
   public Boolean serverEnabledOld;
   public Boolean fileEnabled;
   public Boolean consoleNoStdout;
   public String logPath;

   @Override
   public final XmlElement getElement()
   {
      XmlElement element = new XmlElement("log");
      element.setAttribute("type", "NORMAL");
      if(this.rateLimit != null)
      {
         element.setAttribute("ratelimit", this.rateLimit + "");
      }

      if(this.mask != null)
      {
         element.setAttribute("mask", this.mask + "");
      }

      // rateLimit and mask are written in every case, but the server, console and file children
      // only when isEnabled is true.
      if(this.isEnabled())
      {
         XmlElement child;
         // serverEnabledOld goes to a "server" child with useold="true", while serverEnabled goes
         // to the "console" child.
         if(this.serverEnabledOld != null)
         {
            child = new XmlElement("server");
            child.setAttribute("useold", "true");
            child.setAttribute("enabled", this.serverEnabledOld + "");
            element.addChild(child);
         }

         if(this.serverEnabled != null)
         {
            child = new XmlElement("console");
            child.setAttribute("enabled", this.serverEnabled + "");
            if(this.consoleNoStdout != null)
            {
               child.setAttribute("nostdout", this.consoleNoStdout + "");
            }

            element.addChild(child);
         }

         if(this.fileEnabled != null || this.logPath != null)
         {
            child = new XmlElement("file");
            // When only logPath is set, fileEnabled is null, and concatenating it writes the text
            // "null" as enabled.
            child.setAttribute("enabled", this.fileEnabled + "");
            if(this.logPath != null)
            {
               child.setAttribute("logpath", this.logPath);
            }

            element.addChild(child);
         }
      }

      return element;
   }

   /**
    * False only when serverEnabled and fileEnabled are both explicitly false and serverEnabledOld
    * is not true. For example, false, false, null gives false, and false, null, null gives true.
    */
   public final boolean isEnabled()
   {
      return this.serverEnabled == null || this.serverEnabled || this.fileEnabled == null || this.fileEnabled || this.serverEnabledOld != null && this.serverEnabledOld;
   }
}
