/*
 * Callback interface that receives one boxed Integer per call.
 */
package app.net;

public interface IntegerCallback {

	void accept(Integer event);

}
