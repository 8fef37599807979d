/*
 * Orders strings split on underscores, segment by segment, so that a shorter segment sorts first
 * regardless of its letters. Null sorts before any non-null value.
 */
package app.collections;

public final class SegmentComparator implements Hasher {
	private final char separator;

	public SegmentComparator() {
		separator='_';
	}

	// compares separator-delimited segments by length first, then character by character
	public final int hash(Object key, Object key2) {
		int comparison=0;
		if (key!=key2) {
			if (key == null) {
				comparison=-1;
			} else if (key2 == null) {
				comparison=1;
			} else {
				String s1=key.toString();
				String s2=key2.toString();
				int len1=s1.length();
				int len2=s2.length();
				int i=0;
				while (i < len1 && i < len2) {
					int left=0;
					while (i + left < len1 && s1.charAt(i + left) != separator) {
						left++;
					}
					int right=0;
					while (i + right < len2 && s2.charAt(i + right) != separator) {
						right++;
					}
					// For example, 'ab_c' vs 'b_cd': the first segments 'ab' (length 2) and 'b'
					// (length 1) give 1 before any letters are compared.
					comparison=Comparisons.compareInts(left, right);
					if (comparison!=0) {
						return comparison;
					}
					// Equal-length segments are compared character by character at the same offset
					// i in both strings, because every earlier segment matched in length.
					while (left > 0) {
						char p1=s1.charAt(i);
						char p2=s2.charAt(i);
						if (p1 != p2) {
							return Comparisons.compareInts(p1, p2);
						}
						i++;
						left--;
					}
					// Steps past the separator, or past the end when the segment closed the
					// string.
					i++;
				}
				// Once either string runs out, the one with more characters left sorts later. For
				// example, 'ab' vs 'ab_c' ends at i=3, giving compare(-1,1) = -1.
				comparison=Comparisons.compareInts(len1 - i, len2 - i);
			}
		}
		return comparison;
	}

}
