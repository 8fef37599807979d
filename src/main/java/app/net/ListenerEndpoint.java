/*
 * Value describing a listening endpoint: it captures the operation's address together with a code
 * and a payload. transform renders "Listening on <address>: <tag>", and bindTo renders "(listening
 * on <address>)". Through CodedReason it reports the code and itself as payload, while getValue
 * returns the tag.
 */
package app.net;

import app.core.AbstractTransformer;
import app.core.Appender;
import app.operation.CodedReason;
import app.operation.ValueWrapper;

public final class ListenerEndpoint extends AbstractTransformer implements ValueWrapper, CodedReason {
  final AbstractConnectionMethod address;
  final int port;
  final Object tag;

  /**
   * Copies the code and payload out of an existing reason.
   */
  ListenerEndpoint(final ConnectionOperation t, final CodedReason r) {
      this(t,r.getCode(),r.getPayload());
  }

  ListenerEndpoint(final ConnectionOperation t, final int code, final Object payload) {
    this.address = t.getAddress();
    this.port = code;
    this.tag = payload;
  }



  @Override
  public final Appender transform(final Appender a) {
    a.appendStringOrNull("Listening on ").appendFormattable(this.address).appendStringOrNull(": ");
    return a.appendObject(this.tag);
  }

  // code,payload in CodedReason
  @Override
  public final int getCode() {
    return this.port;
  }

  @Override
  public final Object getPayload() {
    // Returns this endpoint rather than the stored tag, which is reached through getValue.
    return this;
  }

  @Override
  public final Object getValue() {
    return this.tag;
  }


  @Override
  public final void bindTo(final Appender b) {
    b.appendStringOrNull("(listening on ").appendFormattable(this.address).appendChar(')');
  }

}
