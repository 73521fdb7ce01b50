// Stand-in for the host (game client API).
package net.runelite.api;

public enum Prayer {
    PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE, REDEMPTION, PIETY, RIGOUR, AUGURY
}
