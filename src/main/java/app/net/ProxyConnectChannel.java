/*
 * Probes an exam server on port 80 with TestHttpClient children, each with a 5000 timeout. One
 * probe goes direct when the channel starts, and one more goes out per proxy passed to probeProxy.
 * ProxyConnectionTask, ProxyFoundTask and RetryCountdownTask reach connectCount and the proxy
 * field through the static accessors. setProxy stores the chosen RuleBasedProxyConfig, and
 * getProxy returns it after asserting that the channel is final.
 */
package app.net;

import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;

/**
 * Tries to reach the exam server directly and through the proxies that are found.
 */
public final class ProxyConnectChannel extends SchedulingShutdown {

  /**
   * Address of the exam server; probes connect to it on port 80.
   */
  final IpAddress server;

  private final Dispatcher proxyList;

  /**
   * Keeps track of the number of connection attempts.
   */
  private int connectCount = 1;

  private RuleBasedProxyConfig proxyPipe;

  ProxyConnectChannel(SyncTSComponent component, Dispatcher proxies, IpAddress server) {
    super(component);

    proxyList = proxies;
    this.server = server;

    if (ProxyExamination.isDebugMode()) {
      Log.logWithLevel("CTPES(comp, proxies, " + server + ")", 15, "pe.CToPES");
      addRunnable(new ProxyConnectShutdownLogger(this));
    }
  }

  static int getConnectCount(ProxyConnectChannel channel) {
    return channel.connectCount;
  }

  static void setConnectCount(ProxyConnectChannel channel, int count) {
    channel.connectCount = count;
  }

  static void setProxy(ProxyConnectChannel channel, RuleBasedProxyConfig proxy) {
    channel.proxyPipe = proxy;
  }

  /**
   * Starts a probe of the exam server through the given proxy.
   */
  static void probeProxy(ProxyConnectChannel channel, Endpoint proxy) {
    channel.connectCount++;
    TestHttpClient client = new TestHttpClient(channel.context, proxy, true,
        new Endpoint(channel.server, 80));

    if (ProxyExamination.isDebugMode()) {
      client.addRunnable(new ProxyTestLogger(channel, client));
    }

    client.addRunnable(new ProxyConnectionTask(channel, proxy, client));
    channel.addChild(client);
    client.scheduleTimeout(5000);
    client.start();
  }

  static boolean tryConnect(ProxyConnectChannel channel, int code) {
    return channel.shutdownWithCode(code);
  }

  static boolean isDebug() {
    return ProxyExamination.isDebugMode();
  }

  @Override
  protected final void onStart() {
    if (isShutDown()) {
      Log.logWithLevel("CTPES.start(): is already shut down so we exit.", 15, "pe.CToPES");
    } else {
      SyncTSComponent context = this.context;
      TestHttpClient client;

      connectCount++;
      // A null proxy and a false flag make this the direct probe; probeProxy passes its proxy and
      // true.
      client = new TestHttpClient(context, null, false, new Endpoint(server, 80));
      addChild(client);
      client.addRunnable(new ProxyConnectionTask(this, null, client));
      client.scheduleTimeout(5000);
      client.start();

      // The proxy callbacks are registered only after the direct probe has started.
      proxyList.register(new ProxyFoundTask(this));
      proxyList.register(new RetryCountdownTask(this));
    }
  }

  final RuleBasedProxyConfig getProxy() {
    if (!isFinal()) {
      Assert.assertThat(false,
          "example.proxy3.examclient.ConnectToProxyExamServer.java(ConnectToProxyExamServer.java:42)"); //$NON-NLS-1$
    }

    return proxyPipe;
  }
}
