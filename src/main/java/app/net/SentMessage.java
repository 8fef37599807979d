/*
 * Writes a log text for a DispatchedHttpRequest only when transform is called, from the count and
 * text stored at construction.
 */
package app.net;

import app.core.Appender;
import app.core.AbstractTransformer;

public final class SentMessage extends AbstractTransformer
{
   final DispatchedHttpRequest owner;
   private final int count;
   private final String text;

   SentMessage(DispatchedHttpRequest request, int count, String text)
   {
      super();
      this.owner = request;
      this.count = count;
      this.text = text;
   }

   @Override
   public final Appender transform(Appender appender)
   {
      // No space follows "We sent", so count 3 with text "bytes" gives "We sent3 bytes".
      return appender.appendStringOrNull("We sent").appendInt(this.count).appendChar(' ').appendStringOrNull(this.text);
   }
}
