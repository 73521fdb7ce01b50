// Stand-in for the host (game client API).
package net.runelite.api;

public enum MenuAction {
    CC_OP(57), RUNELITE_OVERLAY_CONFIG(1500);

    private final int id;

    MenuAction(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
