/*
 * Exception raised by a protocol codec that keeps the codec which produced the error.
 */
package app.net;

import app.core.ChainedException;

public final class CodecException extends ChainedException {
	final Protocol codec;
	
	public CodecException(Protocol codec, String message) {
		super(message);
		this.codec = codec;
	}
}
