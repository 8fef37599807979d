/*
 * Estimates a clock offset range from an OctoTimeClient's inbound and outbound samples. The
 * constructor expires old samples, builds two bound sequences with alignSequences, and checks them
 * with isBoundsConsistent. If that check fails, it binary-searches for the fewest samples to drop
 * that makes the bounds consistent. It then widens the two fitted slopes by twice the bestWiden
 * value. Results are left in lowerOffset, wideLower, wideFactor, wideUpper and note. An
 * OffsetEstimateException is thrown when either set is empty or the search result still fails.
 */
package app.net;

public final class NtpOffsetEstimator {
	final OctoTimeClient ntpPair;
	String note;
	SortedNodeArray seqA;
	SortedNodeArray seqB;
	long pivot;
	long span;
	long lowerOffset;
	double wideFactor;
	long wideLower;
	double wideUpper;
	long bestGap;
	double bestScore;
	int bestIndex;

	NtpOffsetEstimator(OctoTimeClient cClient) throws OffsetEstimateException {
		ntpPair = cClient;
		// Stamp is the latest sample time plus 10. It limits both sequences and is the reference
		// end for fits.
		span = Math.max(OctoTimeClient.getInboundSamples(cClient).newestTimestamp(), OctoTimeClient.getOutboundSamples(cClient).newestTimestamp()) + 10L;

		// Both expire calls run under a single hold of the predictor lock, so any code
		// synchronizing on that lock sees both sets trimmed or neither.
		synchronized (OctoTimeClient.getPredictorLock(cClient)) {
			OctoTimeClient.getInboundSamples(cClient).expire(span);
			OctoTimeClient.getOutboundSamples(cClient).expire(span);
		}

		// This check runs after expiry, since no bounds can be built when either set is empty.
		if (OctoTimeClient.getOutboundSamples(cClient).isEmpty() || OctoTimeClient.getInboundSamples(cClient).isEmpty())
			throw new OffsetEstimateException(cClient);

		alignSequences(0);

		if (!isBoundsConsistent()) {
			// bestWiden is measured on the sequences built with zero drops, before the search
			// below rebuilds seqA and seqB.
			double iNewWidening = bestWiden();
			// iLowIndex is a drop count known to fail (0 has just failed), and dBound2 starts at
			// the total sample count minus 2. For example, 5 inbound and 4 outbound samples give
			// dBound2 = 7. The first mid is then 3, and the range halves until the two bounds are
			// adjacent.
			int dBound2 = OctoTimeClient.getOutboundSamples(cClient).size() + OctoTimeClient.getInboundSamples(cClient).size() - 2;
			int iLowIndex = 0;

			while (dBound2 > iLowIndex + 1) {
				int iMidIndex = (iLowIndex + dBound2) / 2;
				alignSequences(iMidIndex);
				if (isBoundsConsistent())
					dBound2 = iMidIndex;
				else
					iLowIndex = iMidIndex;
			}

			// The loop may end after testing a mid that failed, so the sequences are rebuilt for
			// dBound2, the smallest drop count found consistent.
			alignSequences(dBound2);

			if (!isBoundsConsistent()) {
				Log.logWithLevel("Ordinary case suddenly failed after ignoring " + dBound2 + " bounds", 5, "NTPoid");
				throw new OffsetEstimateException(cClient);
			}
			// The widening applies to the slopes left by the last isBoundsConsistent call:
			// wideUpper rises and wideFactor falls, each by twice the bestWiden value.
			wideUpper = wideUpper + 2.0D * iNewWidening;
			wideFactor = wideFactor - 2.0D * iNewWidening;
			note = "Ignore " + dBound2 + " bounds & widen by " + iNewWidening;
		}
	}

	/**
	 * Rebuilds seqA from inbound and seqB from outbound samples after dropping iDrops of the
	 * earliest samples across both sets. Each drop takes whichever head has the smaller start.
	 * Once one set runs out, all remaining drops come off the other set.
	 */
	private void alignSequences(int iDrops) {
		int iHead1 = OctoTimeClient.getInboundSamples(ntpPair).head;
		int iHead2 = OctoTimeClient.getOutboundSamples(ntpPair).head;

		for (; iDrops > 0; --iDrops) {
			if (iHead1 >= OctoTimeClient.getInboundSamples(ntpPair).tail) {
				iHead2 += iDrops;
				break;
			}
			if (iHead2 >= OctoTimeClient.getOutboundSamples(ntpPair).tail) {
				iHead1 += iDrops;
				break;
			}

			if (OctoTimeClient.getInboundSamples(ntpPair).packets[iHead1].start < OctoTimeClient.getOutboundSamples(ntpPair).packets[iHead2].start)
				++iHead1;
			else
				++iHead2;
		}

		seqA = new SortedNodeArray(OctoTimeClient.getInboundSamples(ntpPair).size(), 0L);
		seqB = new SortedNodeArray(OctoTimeClient.getOutboundSamples(ntpPair).size(), -1L);

		for (; iHead1 < OctoTimeClient.getInboundSamples(ntpPair).tail; ++iHead1)
			seqA.insert(OctoTimeClient.getInboundSamples(ntpPair).packets[iHead1]);

		for (int iTmp = OctoTimeClient.getOutboundSamples(ntpPair).tail - 1; iTmp >= iHead2; --iTmp)
			seqB.insert(OctoTimeClient.getOutboundSamples(ntpPair).packets[iTmp]);

		// For example, if seqB's tail is (5, 90), seqA's head start is 7 and seqA's tail end is
		// 80, then seqB gets an extra node (4, 80).
		if (seqB.tail.end > seqA.tail.end) {
			long iBegin = Math.min(seqB.tail.start, seqA.head.start);
			seqB.insert(new LongPair(iBegin - 1L, seqA.tail.end));
		}

		// These two steps add a node one tick before seqA's first start to seqB, and one tick
		// after seqB's first start to seqA, but only when the starts are not already ordered that
		// way.
		if (seqB.tail.start >= seqA.head.start)
			seqB.insert(new LongPair(seqA.head.start - 1L, seqB.tail.end));

		if (seqA.tail.start <= seqB.head.start)
			seqA.insert(new LongPair(seqB.head.start + 1L, seqA.tail.end));

		seqB.reverseAndLink();
		pivot = seqB.head.start;
	}

	/**
	 * Returns true when both line fits succeed and the second slope is strictly greater than the
	 * first. It also returns true when the sequences do not overlap in start time; fixed slopes
	 * 0.5 and 1.5 are then used, with offsets taken from each tail. If the second fit fails, both
	 * sequences are relinked back before false is returned.
	 */
	private boolean isBoundsConsistent() {
		boolean gFound = true;

		// Overlap test: each sequence's first start must lie before the other sequence's last
		// start.
		if (seqA.head.start < seqB.tail.start && seqB.head.start < seqA.tail.start) {
			if (OctoTimeClient.fitLine(ntpPair, seqA, seqB, span)) {
				lowerOffset = OctoTimeClient.getCrossTime(ntpPair);
				wideFactor = OctoTimeClient.getFittedSlope(ntpPair);
				seqA.reverseAndLink();
				seqB.reverseAndLink();
				if (OctoTimeClient.fitLine(ntpPair, seqA, seqB, span) && !(OctoTimeClient.getFittedSlope(ntpPair) <= wideFactor)) {
					wideLower = OctoTimeClient.getCrossTime(ntpPair);
					wideUpper = OctoTimeClient.getFittedSlope(ntpPair);
					note = "Wide space";
				} else {
					seqB.reverseAndLink();
					seqA.reverseAndLink();
					gFound = false;
				}
			} else
				gFound = false;
		} else {
			// The tail's end is carried forward to span. For example, tail (100, 40) with span 160
			// gives 40 + 160 - 100 = 100.
			lowerOffset = seqA.tail.end + span - seqA.tail.start;
			wideLower = seqB.tail.end + span - seqB.tail.start;
			wideFactor = 0.5D;
			wideUpper = 1.5D;
			note = "Disjoint bound seqs";
		}

		return gFound;
	}

	/**
	 * Returns the largest signed slope change needed for a node of one sequence to reach the line
	 * between the enclosing pair of the other sequence. It scans seqA against seqB with sign +1,
	 * then seqB against seqA with sign -1. It starts at -100, so any measured value replaces it.
	 */
	private double bestWiden() {
		double dBest = -100.0D;

		for (int iSign = 1; iSign >= -1; iSign -= 2) {
			SortedNodeArray s1;
			SortedNodeArray s2;

			if (iSign >= 0) {
				s1 = seqA;
				s2 = seqB;
			} else {
				s1 = seqB;
				s2 = seqA;
			}

			int iCross1 = 0;

			int iCross2;
			// Nodes of s1 that start before s2's first node are skipped, since no pair of s2
			// encloses them.
			for (iCross2 = 0; s1.nodes[iCross2].start < s2.head.start; ++iCross2) {
				;
			}

			for (; iCross2 <= s1.topIndex; ++iCross2) {
				LongPair lCurrent = s1.nodes[iCross2];

				while (iCross1 < s2.topIndex && s2.nodes[iCross1 + 1].start < lCurrent.start)
					++iCross1;

				// The scan stops once s1 runs past the last pair of s2.
				if (iCross1 == s2.topIndex)
					break;

				long iTimeCross = OctoTimeClient.interpolateAt(s2.nodes[iCross1], lCurrent.start, s2.nodes[iCross1 + 1]);
				// The gap at lCurrent is divided by the time left until span. For example, end 50,
				// interpolated 44, start 100 and span 160 give (50 - 44) / 60 = 0.1 before the
				// sign is applied.
				double dThisAdjust = (double) (lCurrent.end - iTimeCross) / (double) (span - lCurrent.start) * iSign;
				if (dThisAdjust > dBest)
					dBest = dThisAdjust;
			}
		}

		return dBest;
	}
}
