/*
 * Keeps a shaped stream configuration in a package-visible field.
 */
package app.net;

public final class Wrapper {

   Wrapper(ShapedStreamConfig shapedStreamConfig) {
      this.holder = shapedStreamConfig;
   }

   final ShapedStreamConfig holder;
}
