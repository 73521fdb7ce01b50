// Stand-in for the host (task framework): the script log, printed and kept.
package gg.squire.client.util;

import java.util.ArrayList;
import java.util.List;

public class Log {
    private static final List<String> LINES = new ArrayList<>();

    public static List<String> lines() {
        return LINES;
    }

    public static void info(String s) {
        add("INFO " + s);
    }

    public static void warn(String s) {
        add("WARN " + s);
    }

    public static void error(String s) {
        add("ERROR " + s);
    }

    private static void add(String line) {
        LINES.add(line);
        System.out.println(line);
    }
}
