package app.session;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import app.net.ConfigHolder;
import app.operation.SyncTSComponent;
import app.protocol.Loopback;

/**
 * The launcher's answer is connected to; an address that does not parse is reported, and the
 * user's next restart launches the client again.
 */
public class ConnectionManagerTest
{
   private final SyncTSComponent context = SyncTSComponent.create(ConfigHolder.getConfig(), "cmtest", 8);

   private <T> T call(Callable<T> call) throws Exception
   {
      return Loopback.call(context, call);
   }

   @Test
   public void aRestartAfterAnUnparsableClientAddressLaunchesAgain() throws Exception
   {
      AtomicInteger launches = new AtomicInteger();
      ConnectionManager manager = new ConnectionManager(context, cb -> {
         launches.incrementAndGet();
         cb.onName("client.invalid", 4711);
      }, "", null, null);
      context.start(manager);
      call(() -> { manager.restart(); return null; });
      call(() -> null); // the launcher's answer has been handled
      call(() -> { manager.restart(); return null; });
      assertEquals(2, launches.get());
      call(() -> manager.shutdownWithCode(40001));
   }
}
