package app.net;

import app.core.ChainedException;
import app.operation.SyncTSComponent;

/** A redirect location that expires, at the latest two hours from now. **/
public final class ExpiringSession extends UrlKey {
  final long expiry;
  /** The target this redirect was cached for. */
  UrlKey origin;
  
  /** Construct from an HTTP redirect response **/
  ExpiringSession(SyncTSComponent engine, HttpResponse response) throws ChainedException {
    super(response.getHeader(HeaderName.location));
    // Expiry is whichever comes first: the response's own expiry or now plus 7,200,000 ms, that is
    // two hours.
    expiry = Math.min(engine.currentMillis()+2*3600*1000, HttpUtil.computeExpiry(engine,response));
}
}
