package fi.eldelin.fuugo.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A query runs off the main thread and reports once, on the main thread, whether it got a 200.
 * The package's trust managers check certificates as the platform does.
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
      server.createContext("/form", exchange -> {
         byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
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
      return run(new GetQuery(url));
   }

   private <T extends HttpQuery> T run(T query) throws Exception
   {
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
   public void postSendsItsParamsAsAForm() throws Exception
   {
      PostQuery query = new PostQuery(base() + "/form");
      query.params.add(new BasicNameValuePair("a", "1 2"));
      run(query);

      assertTrue(results.get(0));
      assertEquals("got a=1+2", query.getResponseBody());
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

   /** A self-signed certificate, which no authority vouches for. */
   private static final String FORGED = ""
         + "-----BEGIN CERTIFICATE-----\n"
         + "MIIBiDCCAS+gAwIBAgIUG+lDtR3b0GWgcN9lAboSbjwavf4wCgYIKoZIzj0EAwIw\n"
         + "GTEXMBUGA1UEAwwOZm9yZ2VkLmV4YW1wbGUwIBcNMjYxMjE4MDA1MTMwWhgPMjEy\n"
         + "NjExMjQwMDUxMzBaMBkxFzAVBgNVBAMMDmZvcmdlZC5leGFtcGxlMFkwEwYHKoZI\n"
         + "zj0CAQYIKoZIzj0DAQcDQgAEOjUSe8nBwS5guZVm+Bsakyb7NXRarlIuo0fG6PdR\n"
         + "VEiIAjFOod6f5jV9pVnw44T53S9iBGqv2Y/wEI9w0sceg6NTMFEwHQYDVR0OBBYE\n"
         + "FBZMj3gUxvkLyi+M6Z+6exisE4c+MB8GA1UdIwQYMBaAFBZMj3gUxvkLyi+M6Z+6\n"
         + "exisE4c+MA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDRwAwRAIgTX5gdRU8\n"
         + "whS7evC+HIPLzMGGJWh/ctLLlrgi21mwjowCIB3DoFhEbt6GXgJStLZSjtokfySL\n"
         + "GVlRCL2/csVKNsqQ\n"
         + "-----END CERTIFICATE-----\n";

   @Test
   public void bothTrustManagersRefuseACertificateNoAuthoritySigned() throws Exception
   {
      X509Certificate forged = (X509Certificate) CertificateFactory.getInstance("X.509")
         .generateCertificate(new ByteArrayInputStream(FORGED.getBytes("US-ASCII")));
      for (X509TrustManager manager : new X509TrustManager[] { new TrustAllCertsManager(), new TrustAllManager() })
      {
         try
         {
            manager.checkServerTrusted(new X509Certificate[] { forged }, "ECDHE_ECDSA");
            fail(manager + " accepted a forged certificate");
         }
         catch (CertificateException expected)
         {
         }
      }
   }
}
