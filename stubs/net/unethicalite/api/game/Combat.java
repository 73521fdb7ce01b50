// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Combat {
    public enum AttackStyle {
        FIRST, SECOND, THIRD, FOURTH
    }

    public static AttackStyle getAttackStyle() {
        return AttackStyle.values()[Static.getClient().getAttackStyleIndex()];
    }

    /**
     * Here the style switches at once; in the game the choice goes to the server and takes effect
     * on a later tick.
     */
    public static void setAttackStyle(AttackStyle style) {
        Static.getClient().record("AttackStyle", style.name());
        Static.getClient().setAttackStyleIndex(style.ordinal());
    }

    public static int getCurrentHealth() {
        return Static.getClient().getBoostedSkillLevel(Skill.HITPOINTS);
    }

    public static double getHealthPercent() {
        Client client = Static.getClient();
        return 100.0 * client.getBoostedSkillLevel(Skill.HITPOINTS) / client.getRealSkillLevel(Skill.HITPOINTS);
    }

    public static int getSpecEnergy() {
        return Static.getClient().getSpecialAttackEnergy();
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().isSpecialAttackEnabled();
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.record("Special attack", client.isSpecialAttackEnabled() ? "off" : "on");
        client.setSpecialAttackEnabled(!client.isSpecialAttackEnabled());
    }
}
