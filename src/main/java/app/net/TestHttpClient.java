/*
 * Runs one HTTP test exchange, either directly against a server or through a proxy. onStart
 * connects and chains ConnectTask, and helper tasks then call the static examine methods with each
 * response. A request is either a fetch of a test path or a CONNECT, and a response ends the
 * client with a status code that records the outcome. After shutdown, isAlive reports whether the
 * via header was never seen and isReady whether the proxy answered 407, while getSession exposes
 * the parsed reply.
 */
package app.net;

import app.log.Platform;
import app.operation.Completable;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownTarget;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;
import app.xml.XmlParser;
import app.xml.XmlElement;
import app.core.ChainedException;
import app.core.MathUtil;
import app.log.PlatformSettings;

public final class TestHttpClient extends SchedulingShutdown implements ConnectionHandle {
    public static final HeaderName VIA_HEADER;
    private Channel pipe;
    private PlatformSettings examiner;
    private PlainTcpSender replyHelper;
    private XmlElement authHelper;
    /**
     * Starts true and becomes false as soon as any response carries VIA_HEADER.
     */
    private boolean viaPending;
    private boolean authRequired;
    private final Runnable onReplyOk;
    private final Runnable onNtlmChallenge;
    private final Runnable onProxyFail;
    private final Runnable onReply;
    private final Runnable onRetry;
    private final Endpoint proxyAddress;
    private final boolean useProxy;
    private final Endpoint serverAddress;
    private final boolean connectMode;
    private final boolean retryAllowed;
    private boolean logEnabled;

    /**
     * Used for retryable, non-CONNECT tests; logging stays off because logEnabled is never set
     * here.
     */
    TestHttpClient(final SyncTSComponent parent, final Endpoint proxy, final boolean proxyRequest, final Endpoint server) {
        super(parent);
        this.viaPending = true;
        this.authRequired = false;
        this.onReplyOk = new HeaderSender(this);
        this.onNtlmChallenge = new HeaderReceiveTask(this);
        this.onProxyFail = new AuthHeaderSender(this);
        this.onReply = new HeaderReceiver(this);
        this.onRetry = new NtlmChallengeReceiveTask(this);
        this.proxyAddress = proxy;
        this.useProxy = proxyRequest;
        this.serverAddress = server;
        this.connectMode = false;
        this.retryAllowed = true;
    }

    TestHttpClient(final TcpExamOperation operation, final boolean useProxy, final Endpoint serverAddress, final boolean connectMode) {
        super(operation.getContext());
        this.viaPending = true;
        this.authRequired = false;
        this.onReplyOk = new HeaderSender(this);
        this.onNtlmChallenge = new HeaderReceiveTask(this);
        this.onProxyFail = new AuthHeaderSender(this);
        this.onReply = new HeaderReceiver(this);
        this.onRetry = new NtlmChallengeReceiveTask(this);
        this.logEnabled = ProxyExamination.isDebugMode();
        // Outside debugMode, logging is kept only when randomInt(4) returns 0.
        if (this.logEnabled && !ProxyExamination.debugMode && MathUtil.randomInt(4) != 0) {
            Log.logWithLevel("Randomly will not log TestHttp. server: " + serverAddress + ", useProxy: " + useProxy, 15, "pe.TsHTTP");
            this.logEnabled = false;
        }
        this.proxyAddress = operation.getAddress();
        this.useProxy = useProxy;
        this.serverAddress = serverAddress;
        this.connectMode = connectMode;
        this.retryAllowed = false;
    }

    static HttpRequestHeader buildRequestFor(final TestHttpClient client) {
        return client.buildRequest(false);
    }

    private HttpRequestHeader buildRequest(final boolean addAuthHeaders) {
        final HttpRequestHeader request = new HttpRequestHeader();
        if (!this.connectMode) {
            if (this.useProxy) {
                request.setFile("http://" + this.serverAddress + "/proxytest/protocol3/" + this.context.getComponent().getId());
            } else {
                request.setFile("/proxytest/protocol3/" + this.context.getComponent().getId());
            }
        } else if (this.connectMode) {
            // In CONNECT mode the server address itself is the request target.
            request.setMethod("CONNECT");
            request.setFile(this.serverAddress.toString());
        }
        request.setHeader(HeaderName.host, this.serverAddress.toString());
        request.setVersion("HTTP/1.1");
        request.ensureUserAgent();
        return request;
    }

    private void examineResponse(final HttpResponse response) {
        if (this.logEnabled) {
            this.log("finishExamination: [" + this.serverAddress + "] response\n" + response);
        }
        final int status = response.formatPragmas();
        // Any status other than 200 ends the test with 40013.
        if (status != 200) {
            this.shutdownWithCode(40013);
        } else if (this.connectMode) {
            // A successful CONNECT hands the pipe to a PlainTcpSender and ends with 40001 once
            // that sender completes.
            this.replyHelper = new PlainTcpSender(this.pipe);
            this.replyHelper.prefix = "TestHttp(" + this.serverAddress + "): ";
            this.chain(this.replyHelper, this.statusTask(40001));
        } else {
            try {
                // A plain 200 response must parse as XML; the parsed element becomes the session,
                // and a parse failure ends with 40013.
                this.authHelper = XmlParser.parse(response);
                this.shutdownWithCode(40001);
            } catch (final ChainedException e) {
                Log.logWithSource(e, "Failed to parse ostensibly OK response from " + this, 12, "pe.TsHTTP");
                this.shutdownWithCode(40013);
            }
        }
    }

    static void runStep(final TestHttpClient client, final Completable step, final Runnable runnable) {
        client.chain(step, runnable);
    }

    static void examineReply(final TestHttpClient client, final HttpResponse response) {
        if (client.logEnabled) {
            client.log("examineReply(connect=" + client.connectMode + "): [" + client.serverAddress + "] responded\n" + response);
        }
        // The header only needs to appear once; absence leaves viaPending unchanged.
        if (response.getHeader(TestHttpClient.VIA_HEADER) != null) {
            if (client.logEnabled) {
                client.log("Received the header option " + TestHttpClient.VIA_HEADER + " [" + client.serverAddress + "]");
            }
            client.viaPending = false;
        }
        // A 407 marks authentication as required and ends at once with 40023; no credentials are
        // sent.
        if (response.formatPragmas() == 407) {
            client.authRequired = true;
            client.examiner = Platform.getPlatform().getSettings();
            Log.logWithLevel("Failed to initialize authenticate helper. [" + client.serverAddress + "]", 10, "pe.TsHTTP");
            client.shutdownWithCode(40023);
        } else {
            client.examineResponse(response);
        }
    }

    static void setPipe(final TestHttpClient client, final Channel pipe) {
        client.pipe = pipe;
    }

    static void logFor(final TestHttpClient client, final String s) {
        client.log(s);
    }

    private void log(final String s) {
        if (this.logEnabled) {
            Log.logWithLevel("" + s, 15, "pe.TsHTTP");
        }
    }

    static boolean dispatchCompletion(final TestHttpClient client, final ShutdownTarget target) {
        return client.addCheckedChild((TaskHost) target);
    }

    /**
     * Clears viaPending when the header is present and always ends with 40108.
     */
    static void examineNtlmChallenge(final TestHttpClient client, final HttpResponse response) {
        if (client.logEnabled) {
            client.log("replyNTMLChallengeHeader [" + client.serverAddress + "]");
        }
        if (response.getHeader(TestHttpClient.VIA_HEADER) != null) {
            client.viaPending = false;
        }
        client.buildRequest(false);
        Log.logWithLevel("authenticateHelper.addReplyNTLM [" + client.serverAddress + "] returned null.", 10, "pe.TsHTTP");
        client.shutdownWithCode(40108);
    }

    static boolean isLogEnabled(final TestHttpClient client) {
        return client.logEnabled;
    }

    /**
     * Returns the server address, not proxyAddress.
     */
    static Endpoint getProxyAddress(final TestHttpClient client) {
        return client.serverAddress;
    }

    static void examineProxyReply(final TestHttpClient client, final HttpResponse response) {
        if (response.getHeader(TestHttpClient.VIA_HEADER) != null) {
            client.viaPending = false;
        }
        client.examineResponse(response);
    }

    static Channel getPipe(final TestHttpClient client) {
        return client.pipe;
    }

    /**
     * Returns onNtlmChallenge, the HeaderReceiveTask.
     */
    static Runnable getOnReply(final TestHttpClient client) {
        return client.onNtlmChallenge;
    }

    static boolean isConnectMode(final TestHttpClient client) {
        return client.connectMode;
    }

    /**
     * Returns onReply, the HeaderReceiver.
     */
    static Runnable getOnRetry(final TestHttpClient client) {
        return client.onReply;
    }

    static boolean usesProxy(final TestHttpClient client) {
        return client.useProxy;
    }

    static boolean isRetryAllowed(final TestHttpClient client) {
        return client.retryAllowed;
    }

    @Override
    protected final void onStart() {
        // A server is always required, and a proxy address only when useProxy is set.
        if (this.serverAddress == null || this.useProxy && this.proxyAddress == null) {
            Assert.assertThat(false, "exampleco.proxy3.examclient.TestHttp.java(TestHttp.java:142)");
        }
        Endpoint target;
        if (this.useProxy) {
            target = this.proxyAddress;
        } else {
            target = this.serverAddress;
        }
        final Runnable onConnected = this.onReplyOk;
        // The TCP connection is opened directly even when the target is a proxy; ConnectTask
        // continues with onReplyOk, the HeaderSender.
        final Exchange exchange = new TcpAddress(target).connect(this.context.getTimeline(), ProxyConnectInfo.DIRECT);
        this.chain(exchange, new ConnectTask(this, exchange, target, onConnected));
        // With logging on, a status log task is added as a hook.
        if (this.logEnabled) {
            this.runOrAddHook(new StatusLogTask(this));
        }
    }

    @Override
    public final boolean isAlive() {
        // Only meaningful once the exchange has ended, which the assertion checks.
        if (!this.isShutDown()) {
            Assert.assertThat(false, "exampleco.proxy3.examclient.TestHttp.java(TestHttp.java:86)");
        }
        return this.viaPending;
    }

    @Override
    public final boolean isReady() {
        // Also requires shutdown first; true only after a 407 reply.
        if (!this.isShutDown()) {
            Assert.assertThat(false, "exampleco.proxy3.examclient.TestHttp.java(TestHttp.java:91)");
        }
        return this.authRequired;
    }

    @Override
    public final XmlElement getSession() {
        // In CONNECT mode the session comes from the sender; otherwise it is the parsed response,
        // or null if none was parsed.
        return (this.replyHelper != null) ? this.replyHelper.getSession() : this.authHelper;
    }

    @Override
    public final String toString() {
        return "TestHttp(" + this.proxyAddress + "," + this.serverAddress + "," + this.connectMode + "," + this.retryAllowed + "," + this.useProxy + "," + this.pipe + ",true," + this.viaPending + "," + this.examiner + ")";
    }

    static {
        // The header name is interned once so that every lookup uses the same instance.
        VIA_HEADER = HeaderName.intern("X-BlueCoat-Via");
    }
}
