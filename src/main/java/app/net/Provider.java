/*
 * Declares an object that supplies a request filter.
 */
package app.net;

public interface Provider {
   RequestFilter getFilter();
}
