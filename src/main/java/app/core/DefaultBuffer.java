/*
 * Empty BufferBase implementation with a package-private constructor; BufferFactory.create returns
 * new instances.
 */
package app.core;

public final class DefaultBuffer implements BufferBase {

  DefaultBuffer() {
  }

}
