// Stand-in for the host (game client API).
package net.runelite.api;

public enum MenuAction {
    CC_OP, RUNELITE_OVERLAY_CONFIG
}
