/*
 * Wraps a connecting socket that stores the channel passed to setDigest and signals it as
 * connected. handleSpec separately fills the authorization header of a request from an option
 * string.
 */
package app.net;

final public class DigestHandler extends app.net.ConnectingSocket {
  private app.net.Channel digest;


  DigestHandler(final app.net.SocketSystem socketSystem, final app.net.HttpAddress requestquery) {
    super(socketSystem, requestquery);
  }

  static void handleSpec(final Rated addressParent, final app.net.HttpRequestHeader output, final String optheader) {
    // Prefixed option strings are split on ':'. Three parts build an authenticator from two values
    // and four or more parts build one from three; fewer than three give null and leave the header
    // untouched.
    if (optheader.startsWith("octodigest:")) {
      final String[] optvals=app.core.StringFormatUtils.split(optheader,':',true);
      final app.net.DigestAuthenticator dka=optvals.length==3 ? new app.net.DigestAuthenticator(addressParent, optvals[1], optvals[2]) : (optvals.length<4 ? null : new app.net.DigestAuthenticator(addressParent, optvals[1], optvals[2], optvals[3]));
      if (dka==null) {
        return;
      }
      dka.addDigestHeader(output);
    } else {
      // Any other string becomes the authorization header value verbatim.
      output.setHeader(app.net.HeaderName.authorization, optheader);
    }
  }

  final void setDigest(final app.net.Channel socket) {
    // Stored before the connection signal, so getDigest already returns the channel while
    // onSocketConnected runs; the channel must also be a ShutdownTarget or the cast throws.
    this.digest=socket;
    this.onSocketConnected((app.operation.ShutdownTarget)socket);
  }

  public final app.net.Channel getDigest() {
    return this.digest;
  }
}
