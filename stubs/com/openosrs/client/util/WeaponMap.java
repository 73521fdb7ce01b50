// Stand-in for the host (client utilities): the style of each weapon by item id, as data a test
// or the example fills.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public class WeaponMap {
    /**
     * Starts empty here; the client's StyleMap is filled with weapon ids when the class loads.
     */
    public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
