// Stand-in for the host (game client API).
package net.runelite.api;

public enum Skill {
    ATTACK, DEFENCE, STRENGTH, HITPOINTS, RANGED, PRAYER, MAGIC, THIEVING, WOODCUTTING, FARMING, HERBLORE, AGILITY
}
