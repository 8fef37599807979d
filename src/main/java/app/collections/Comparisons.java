/*
 * Holds the shared comparator instances and the static three-way compare helpers that they call.
 * Each helper returns a negative, zero or positive int, even though the comparator method is named
 * hash.
 */
package app.collections;

import app.core.UnsignedCompare;

public final class Comparisons {

	public final static Hasher intComparator=new IntegerComparator();
	public final static Hasher longComparator=new LongComparator();
	public final static Hasher stringValueComparator=new StringValueComparator();
	public final static Hasher caseInsensitiveComparator=new CaseInsensitiveComparator();
	public final static Hasher underscoreComparator=new SegmentComparator();

	/**
	 * Uses explicit comparisons instead of subtraction, so extreme pairs such as Integer.MIN_VALUE
	 * and 1 cannot overflow into the wrong sign.
	 */
	public static int compareInts(int v1, int v2) {
		return v1<v2 ? -1 : v1>v2 ? 1 : 0;
	}
	public static int compareLongs(long v1, long v2) {
		return v1<v2 ? -1 : v1>v2 ? 1 : 0;
	}
	/**
	 * Two characters count as equal when they match directly, in lower case or in upper case. The
	 * first pair that differs in upper case gives the upper-case difference, e.g. 'a' vs 'C' gives
	 * 'A'-'C' = -2. If no pair differs, the shorter string sorts first.
	 */
	public final static int compareIgnoreCase(String lhs, String rhs) {
		int comparison=0;
		if (lhs != rhs) {
			if (lhs == null) {
				comparison=-1;
			} else if (rhs == null) {
				comparison=1;
			} else {
				int length=Math.min(lhs.length(), rhs.length());
				for (int i=0; i < length; i++) {
					char c1=lhs.charAt(i);
					char c2=rhs.charAt(i);
					if (c1 != c2 && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
						c1=Character.toUpperCase(c1);
						c2=Character.toUpperCase(c2);
						if (c1 != c2) {
							comparison=c1 - c2;
							break;
						}
					}
				}
				if (comparison == 0) {
					comparison=lhs.length() - rhs.length();
				}
			}
		}
		return comparison;
	}
	/**
	 * Checks UnsignedCompare.lessThan in both directions and returns 0 when neither side is less.
	 */
	public static int compareUnsignedInts(int v1, int v2) {
		return UnsignedCompare.lessThan(v1, v2) ? -1 : UnsignedCompare.lessThan(v2, v1) ? 1 : 0;
	}
}
