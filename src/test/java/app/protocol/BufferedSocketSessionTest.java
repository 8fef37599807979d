package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.xml.XmlElement;
import app.xml.XmlParser;

/**
 * The client's XML socket over loopback: each message one UTF-8 document ended by a NUL byte,
 * both ways; what cannot be read ends the session with its code.
 */
public class BufferedSocketSessionTest
{
   private final BlockingQueue<XmlElement> received = new LinkedBlockingQueue<>();

   private XmlElement next() throws InterruptedException
   {
      return received.poll(10, TimeUnit.SECONDS);
   }

   @Test
   public void documentsAreSplitAtTheirNulWhateverTheReadsAndSentWithOne() throws Exception
   {
      try (Loopback link = new Loopback(session -> received::add))
      {
         link.write("<e cmd=\"a\" v=\"Zürich\"/>\0<e cmd=\"b\"/>\0<e cm");
         assertEquals("Zürich", next().getAttribute("v", null));
         assertEquals("b", next().getAttribute("cmd", null));
         link.write("d=\"c\"/>\0");
         assertEquals("c", next().getAttribute("cmd", null));

         link.call(() -> {
            link.socket.send(new XmlElement("e").setAttribute("cmd", "open").setAttribute("v", "Zürich"));
            link.socket.send(new XmlElement("prirono-connect"));
            return null;
         });
         XmlElement first = XmlParser.parse(link.read());
         assertEquals("open", first.getAttribute("cmd", null));
         assertEquals("Zürich", first.getAttribute("v", null));
         assertEquals("prirono-connect", XmlParser.parse(link.read()).getName());
      }
   }

   @Test
   public void endOfStreamEndsTheSessionWith40103() throws Exception
   {
      try (Loopback link = new Loopback(session -> received::add))
      {
         link.write("<e cmd=\"last\"/>\0");
         link.peer.shutdownOutput();
         link.await(() -> link.socket.isShutDown());
         assertEquals("last", next().getAttribute("cmd", null));
         assertEquals(40103, link.socket.statusCode());
      }
   }

   @Test
   public void aDocumentOverOneMebibyteEndsTheSessionWith40029() throws Exception
   {
      try (Loopback link = new Loopback(session -> received::add))
      {
         char[] text = new char[0x100000];
         java.util.Arrays.fill(text, 'x');
         link.write("<e v=\"" + new String(text));
         link.await(() -> link.socket.isShutDown());
         assertEquals(40029, link.socket.statusCode());
         assertTrue(received.isEmpty());
      }
   }
}
