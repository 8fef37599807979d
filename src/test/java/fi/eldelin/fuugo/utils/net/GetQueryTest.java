package fi.eldelin.fuugo.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A query runs off the main thread and reports once, on the main thread, whether it got a 200.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetQueryTest
{
   private HttpServer server;
   private final List<Boolean> results = new ArrayList<Boolean>();

   @Before
   public void startServer() throws Exception
   {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/ok", exchange -> {
         byte[] body = ("line one\nline two for " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
         exchange.sendResponseHeaders(200, body.length);
         OutputStream out = exchange.getResponseBody();
         out.write(body);
         out.close();
      });
      server.createContext("/missing", exchange -> {
         exchange.sendResponseHeaders(404, -1);
         exchange.close();
      });
      server.start();
   }

   @After
   public void stopServer()
   {
      server.stop(0);
   }

   private GetQuery run(String url) throws Exception
   {
      GetQuery query = new GetQuery(url);
      query.execute((task, ok) -> results.add(ok));
      for (int i = 0; i < 500 && results.isEmpty(); i++)
      {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      return query;
   }

   private String base()
   {
      return "http://127.0.0.1:" + server.getAddress().getPort();
   }

   @Test
   public void answerOf200IsReadWithItsLinesJoined() throws Exception
   {
      GetQuery query = run(base() + "/ok?a=1");

      assertEquals(1, results.size());
      assertTrue(results.get(0));
      assertEquals(200, query.getResponseCode());
      assertEquals("line oneline two for a=1", query.getResponseBody());
   }

   @Test
   public void errorStatusAndRefusedConnectionReportFailure() throws Exception
   {
      GetQuery missing = run(base() + "/missing");
      assertEquals(404, missing.getResponseCode());
      assertFalse(results.get(0));
      assertEquals("", missing.getResponseBody());

      results.clear();
      server.stop(0);
      GetQuery refused = run(base() + "/ok");
      assertFalse(results.get(0));
      assertEquals(-1, refused.getResponseCode());
      assertFalse(refused.getErrorMessage().isEmpty());
   }
}
