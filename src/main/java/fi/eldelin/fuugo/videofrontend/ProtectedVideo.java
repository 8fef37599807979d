/*
 * A Video that also carries a stream token and signature.
 */
package fi.eldelin.fuugo.videofrontend;

public interface ProtectedVideo extends Video {

	public abstract String getStreamToken();

	public abstract String getStreamSignature();

}
