/*
 * Interface for a completable connection that reports whether it is alive and ready, and that
 * exposes its session as an XML element.
 */
package app.net;

import app.operation.Completable;
import app.xml.XmlElement;

public interface ConnectionHandle extends Completable {
	boolean isAlive();

	boolean isReady();

	XmlElement getSession();
}
