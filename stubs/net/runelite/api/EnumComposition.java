// Stand-in for the host (game client API): a cache enum, as its keys.
package net.runelite.api;

import lombok.Value;

@Value
public class EnumComposition {
    /**
     * Keys only; RuneLite's EnumComposition also holds the int and string values.
     */
    int[] keys;
}
