// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public class Rand {
    /** A random int in [min, max). */
    public static int nextInt(int min, int max) {
        return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max);
    }
}
