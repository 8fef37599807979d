/*
 * Declares one conversion from a double array to a RateController.
 */
package app.net;

public interface DoubleArrayConverter
{
   public RateController convert(double[] input);
}
