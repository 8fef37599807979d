/*
 * Produces random negative shorts that avoid three masked bit patterns; since cached is always
 * false, next draws a fresh value each time.
 */
package app.net;

import java.util.Random;

public final class RandomShortGenerator {
    private short last;
    private final Random random;
    private final boolean cached;

    RandomShortGenerator(Random random) {
        this.random = random;
        this.cached = false;
    }

    public final short next() {
        return this.cached ? this.last : this.generate();
    }

    public final short generate() {
        short value;
        // Draws again while the value matches one of the reserved bit patterns.
        do {
            // nextInt(32752) - 32768 spans -32768 to -17.
            value = (short)(this.random.nextInt(32752) - 32768);
        } while(((57568 & value) == 16448 || (65472 & value) == 15424 || (65535 & value) == 34463));

        this.last = value;
        return value;
    }
}
