/*
 * Implements the platform services on the standard Java runtime: sleeping, DNS resolution, proxy
 * lookups, connection config and time. Name resolution goes through InetAddress but is serialized
 * on a shared lock object, so only one lookup through this instance runs at a time. Time comes
 * from two sources: the diagnostics facade for currentTime and the system wall clock for
 * currentTimeMillis. The OS description is a single JavaOs made in the constructor and returned on
 * every getOs call.
 */
package app.log;

import app.net.Assert;
import app.net.ConnectionListener;
import app.net.DefaultProvider;
import app.net.IpAddress;
import app.net.Log;
import app.net.ProgramException;
import app.net.ProxyLookup;
import app.net.ProxyConfigLookup;
import app.net.TimedWaiter;
import app.diagnostics.DiagnosticsFacade;
import app.operation.SyncTSComponent;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class JavaPlatform implements PlatformApi {

    private final String platformName;
    private final JavaOs osInfo;
    /**
     * Lock object for DNS lookups; package-visible, and held around each InetAddress.getAllByName
     * call in resolve.
     */
    final TimedWaiter dnsResolver;

    public JavaPlatform(String platformId) {
        dnsResolver = TimedWaiter.forObject("PlatformJava DNS");
        platformName = platformId;

        osInfo = new JavaOs();
    }

    @Override
    public final void sleep(int ms) {
        // An interrupt is reported through Assert rather than propagated, so sleep may end
        // early.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Assert.assertThat(false, "Got an interrupted exception");
        }
    }

    @Override
    public final IpAddress[] resolve(String host) throws UnknownHostException {
        InetAddress[] testInet;

        // Blocking lookup under the lock; a second caller waits until the first call returns or
        // throws, and an UnknownHostException from the lookup propagates out unchanged.
        synchronized(dnsResolver) {
            testInet = InetAddress.getAllByName(host);
        }

        if (testInet == null) {
            Log.logWithLevel("GetAllByName returned null for host " + host, 5, "PlatJava");
            throw new UnknownHostException("Null array for host " + host);
        }

        // A zero-length result becomes UnknownHostException, so a normal return always holds at
        // least one address.
        if (testInet.length == 0) {
            throw new UnknownHostException("Empty array for host " + host);
        }

        // Each InetAddress is wrapped in order, so ia[0] matches the first address the resolver
        // returned; a host with two addresses gives an array of length 2.
        IpAddress[] ia = new IpAddress[testInet.length];
        int i;
        for (i = 0; i < testInet.length; i++)
            ia[i] = new IpAddress(testInet[i]);

        return ia;
    }

    @Override
    public final ProxyLookup create(SyncTSComponent stsc, String identifier, Runnable r) {
        // Each call builds a new ProxyConfigLookup; nothing is cached here.
        return new ProxyConfigLookup(stsc, identifier, r);
    }

    @Override
    public final ConnectionListener getConfig() {
        return new DefaultProvider();
    }

    @Override
    public final PlatformSettings getSettings() {
        throw new ProgramException();
    }

    @Override
    public final void logSystemState() {
        Log.logWithLevel("Asked to log system state - not implemented on linux", 15, "PlatJava");
    }

    @Override
    public final String getName() {
        return platformName;
    }

    @Override
    public final PlatformOs getOs() {
        return osInfo;
    }

    @Override
    public final long currentTime() {
        // This value and timeSourceName both come from the diagnostics facade, unlike
        // currentTimeMillis, which reads the system clock.
        return DiagnosticsFacade.currentTime();
    }

    @Override
    public final String timeSourceName() {
        return DiagnosticsFacade.timeSourceName();
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
