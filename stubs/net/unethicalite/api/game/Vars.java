// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars {
    public static int getBit(int varbit) {
        return Static.getClient().getVarbitValue(varbit);
    }

    public static int getVarp(int varp) {
        return Static.getClient().getVarpValue(varp);
    }
}
