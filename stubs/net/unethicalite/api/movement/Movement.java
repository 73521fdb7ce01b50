// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement {
    /** Sends the player walking to the tile: the client keeps it as the destination. */
    public static void setDestination(WorldPoint point) {
        Client client = Static.getClient();
        client.record("Walk", String.valueOf(point));
        client.setDestination(point);
    }

    public static void walkTo(WorldPoint point) {
        setDestination(point);
    }

    public static WorldPoint getDestination() {
        return Static.getClient().getDestination();
    }

    /** True when no walk is under way: no destination, or the player stands still. */
    public static boolean shouldWalk() {
        Client client = Static.getClient();
        return client.getDestination() == null || client.getLocalPlayer() == null || !client.getLocalPlayer().isMoving();
    }

    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.record("Run", client.isRunEnabled() ? "off" : "on");
        client.setRunEnabled(!client.isRunEnabled());
    }
}
