/*
 * Holds four integers read from an XML element's trynext, maxpositive, leastnegative and id
 * attributes, and checks or clamps them against fixed ranges. parse removes those attributes from
 * the element whether or not reading succeeds. Equality and hashing ignore id.
 */
package app.net;

import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlElement;

public final class UdpRetryParams {
	public final int id;
	public final int tryNext;
	public final int maxPositive;
	private final int leastNegative;

	private UdpRetryParams(int tryNext, int maxPositive, int leastNegative, int id) {
		this.tryNext = tryNext;
		this.maxPositive = maxPositive;
		this.leastNegative = leastNegative;
		this.id = id;
	}

	public static UdpRetryParams parse(XmlElement elem) throws ChainedException {
		UdpRetryParams pudpresp;
		try {
			// Arguments are read left to right, so a missing trynext throws before the others are
			// read. The finally block still strips all four attributes.
			pudpresp = new UdpRetryParams(ConfigParser.getRequiredInt(elem, "trynext"),
					ConfigParser.getRequiredInt(elem, "maxpositive"),
					ConfigParser.getRequiredInt(elem, "leastnegative"),
					ConfigParser.getRequiredInt(elem, "id"));
		} finally {
			elem.removeAttribute("trynext");
			elem.removeAttribute("maxpositive");
			elem.removeAttribute("leastnegative");
			elem.removeAttribute("id");
		}

		return pudpresp;
	}

	public final boolean isValid() {
		boolean withinLimits;

		// tryNext may be -1 or lie in 57..1464, maxPositive must lie in 57..1464, and
		// leastNegative must lie in 57..1465.
		withinLimits = (this.tryNext == -1
				|| (57 <= this.tryNext && this.tryNext <= 1464))
				&& (57 <= this.maxPositive && this.maxPositive <= 1464)
				&& (57 <= this.leastNegative && this.leastNegative <= 1465);

		return withinLimits;
	}

	public final UdpRetryParams clamped() {
		// Pulls each value into its range and keeps -1 for tryNext; for example, maxPositive 2000
		// becomes 1464 and 10 becomes 57.
		return new UdpRetryParams(this.tryNext != -1? Math.max(57, Math.min(1464, this.tryNext)):
				-1, Math.max(57, Math.min(1464, this.maxPositive)), Math.max(57,
				Math.min(1465, this.leastNegative)), this.id);
	}

	public final boolean equals(Object obj) {
		boolean same = false;
		if(obj instanceof UdpRetryParams) {
			UdpRetryParams other = (UdpRetryParams)obj;
			if(this.tryNext == other.tryNext && this.maxPositive == other.maxPositive
					&& this.leastNegative == other.leastNegative) {
				same = true;
			}
		}

		return same;
	}

	public final int hashCode() {
		// Uses the same three fields that equals compares, so equal objects hash alike whatever
		// their id.
		return this.tryNext * 12398723 + this.maxPositive * 2832277 + this.leastNegative;
	}

	public final String toString() {
        StringBuilder returnString = new StringBuilder();
        returnString.append("PUdpR(");
        returnString.append("tN: " + tryNext + ", ");
        returnString.append("mP: " + maxPositive + ", ");
        returnString.append("lN: " + leastNegative + ", ");
        returnString.append("id: " + id);
        returnString.append(")");
        return returnString.toString();
	}
}
