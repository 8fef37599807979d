/*
 * Declares an empty public class with no fields or methods.
 */
package fi.eldelin.fuugo.utils.image.effects;

public class ConvolutionMatrix {
}
