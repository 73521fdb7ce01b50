// Stand-in for the host (game client API): text clean-up for names and chat.
package net.runelite.api.util;

public class Text {
    /** Drops tags and turns non-breaking spaces into spaces. */
    public static String sanitize(String s) {
        return s.replaceAll("<[^>]*>", "").replace('\u00a0', ' ').trim();
    }

    /** Sanitized and lower-cased. */
    public static String standardize(String s) {
        return sanitize(s).toLowerCase();
    }
}
