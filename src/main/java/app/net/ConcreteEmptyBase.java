/*
 * Declares an empty concrete class with no fields or methods.
 */
package app.net;

public class ConcreteEmptyBase {
}
