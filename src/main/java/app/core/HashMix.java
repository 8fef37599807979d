/*
 * Mixes two ints into one by packing them into a long, scrambling it with shift-add and xor-shift
 * steps, and keeping the low 32 bits.
 */
package app.core;

public final class HashMix
{
	public static int mix(int a, int b)
	{
		long key= a | ((long) b)<<32;
		key= (key << 18)+(~key);
		key= key ^ (key >>> 31);
		key= (key << 4)+((key << 2)+key);
		key= key ^ (key >>> 11);
		key= key+(key << 6);
		key= key ^ (key >>> 22);
		a= (int) key;
		return a;
	}
}
