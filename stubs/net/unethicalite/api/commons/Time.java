// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.commons;

import java.time.Duration;

public class Time {
    /** hh:mm:ss. */
    public static String format(Duration d) {
        long s = d.getSeconds();
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static boolean sleep(long ms) {
        // Returns at once without waiting, unlike the bot API's sleep.
        return true;
    }
}
