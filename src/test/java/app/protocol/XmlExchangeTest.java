package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.xml.XmlElement;
import app.xml.XmlParser;

/**
 * Sessions over one XML socket (XmlExchange): opened by either side, their elements stamped with
 * the session's id, closed with a problem, and the close answered.
 */
public class XmlExchangeTest
{
   private XmlExchange exchange;

   private Loopback link() throws Exception
   {
      return new Loopback(socket -> {
         exchange = new XmlExchange(socket.context);
         exchange.setListener(socket);
         exchange.start();
         return exchange;
      });
   }

   @Test
   public void aSessionThisSideOpensEndsWithThePeersCloseAndItsProblem() throws Exception
   {
      BlockingQueue<XmlElement> got = new LinkedBlockingQueue<>();
      try (Loopback link = link())
      {
         XmlSession pull = link.call(() -> {
            XmlSession session = exchange.getSession("pull");
            session.setListener(got::add);
            session.send(new XmlElement("e").setAttribute("cmd", "open").setAttribute("type", "pull"));
            return session;
         });
         XmlElement open = XmlParser.parse(link.read());
         String id = open.getAttribute("id", null);
         assertEquals("open", open.getAttribute("cmd", null));
         assertNotNull(id);

         link.write("<e id=\"" + id + "\" cmd=\"isopen\"/>\0");
         assertEquals("isopen", got.poll(10, TimeUnit.SECONDS).getAttribute("cmd", null));
         link.write("<e id=\"" + id + "\" cmd=\"close\"><problem errno=\"404\" msgs=\"StreamNotAvailable\"/></e>\0");
         link.await(() -> ((XmlConnectSession) pull).isShutDown());
         assertEquals(404, link.call(() -> ProblemReport.fromStream((XmlConnectSession) pull, false)).errno);
         XmlElement answer = XmlParser.parse(link.read());
         assertEquals(id + " close", answer.getAttribute("id", null) + " " + answer.getAttribute("cmd", null));
         assertTrue(link.call(() -> exchange.isDrained()));
      }
   }

   /**
    * The local end of a peer's session: answers each element with an ack naming its cmd.
    */
   static final class Echo extends AbstractXmlSession
   {
      Echo(app.operation.SyncTSComponent context)
      {
         super(context);
      }

      @Override
      protected void handleOutbound(XmlElement element)
      {
         forward(new XmlElement("e").setAttribute("cmd", "ack").setAttribute("of", element.getAttribute("cmd", "")));
      }
   }

   @Test
   public void aSessionThePeerOpensGoesToTheFactorysSessionOrIsRefused() throws Exception
   {
      try (Loopback link = link())
      {
         link.write("<e id=\"7\" cmd=\"open\" type=\"dalvik\"/>\0");
         XmlElement refused = XmlParser.parse(link.read());
         assertEquals("7 close", refused.getAttribute("id", null) + " " + refused.getAttribute("cmd", null));
         assertNotNull(refused.findChild("problem"));

         Echo[] made = new Echo[1];
         link.call(() -> {
            exchange.setSessionFactory(type -> made[0] = new Echo(exchange.context));
            return null;
         });
         link.write("<e id=\"8\" cmd=\"open\" type=\"dalvik\"/>\0");
         XmlElement ack = XmlParser.parse(link.read());
         assertEquals("8 ack open", ack.getAttribute("id", null) + " " + ack.getAttribute("cmd", null) + " " + ack.getAttribute("of", null));

         link.write("<e id=\"8\" cmd=\"close\"/>\0");
         XmlElement closed = XmlParser.parse(link.read());
         assertEquals("8 close", closed.getAttribute("id", null) + " " + closed.getAttribute("cmd", null));
         link.await(() -> made[0].isShutDown() && exchange.isDrained());
         assertTrue(link.call(() -> made[0].isShutDown() && exchange.isDrained()));
      }
   }
}
