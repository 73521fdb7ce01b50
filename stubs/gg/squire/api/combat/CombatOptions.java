// Stand-in for the host (bot API): the player's combat options.
package gg.squire.api.combat;

import net.unethicalite.client.Static;

public class CombatOptions {
    public static boolean isSpecialAttackActivated() {
        return Static.getClient().isSpecialAttackEnabled();
    }
}
