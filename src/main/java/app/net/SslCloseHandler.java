package app.net;

import app.core.DataReader;
import javax.net.ssl.SSLException;

public final class SslCloseHandler implements WriteHandler {
  final SslStreamChannel owner;

  SslCloseHandler(SslStreamChannel sslStreamChannel) {
    this.owner = sslStreamChannel;
  }

  public final void onWritable() {
    // If any step throws SSLException, finish() is skipped and the exception is not rethrown.
    try {
      this.owner.engineState.clearWriteHandler(SslStreamChannel.getReadCallback(this.owner));
      this.owner.engine.wrapAppData((DataReader)null);
      // After the null feed the engine must be done; otherwise the assertion fires before
      // finish().
      if (!this.owner.engine.isOutboundDone()) {
        Assert.assertThat(false, "prirono.socket3.stream.ssl.SSLStreamChannel.java(SSLStreamChannel.java:454)");
      }
      this.owner.engineState.updateState();
    } catch (SSLException e) {
      SslStreamChannel.closeOnReadError(this.owner);
    }
  }
}
